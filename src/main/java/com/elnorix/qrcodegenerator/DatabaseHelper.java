/*
 * Keeps a local SQLite table of generated codes. addHistoryItem builds a HistoryItem and inserts
 * its fields as one row, getAllHistoryItems reads every row back into HistoryItem objects, and
 * deleteHistoryItem removes a row by its id. Each method opens the database through
 * SQLiteOpenHelper, does one operation and closes it again, so no connection is held between
 * calls. SQLiteOpenHelper runs onCreate to build the table the first time the database file is
 * opened.
 */
package com.elnorix.qrcodegenerator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of generated codes, one row per HistoryItem, with the thumbnail stored as PNG bytes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

   private static final String DATABASE_NAME = "qr_code_history.db";
   /**
    * SQLiteOpenHelper compares this number with the one stored in the database file and calls
    * onUpgrade when this one is higher.
    */
   private static final int DATABASE_VERSION = 1;
   private static final String TABLE_HISTORY = "history";
   /**
    * AUTOINCREMENT key: deleteHistoryItem matches on it, and the list order uses it to break
    * timestamp ties.
    */
   private static final String COLUMN_ID = "id";
   private static final String COLUMN_TYPE = "type";
   private static final String COLUMN_DISPLAY_DATA = "display_data";
   private static final String COLUMN_ACTUAL_QR_DATA = "actual_qr_data";
   private static final String COLUMN_THUMBNAIL = "thumbnail";
   private static final String COLUMN_TIMESTAMP = "timestamp";

   public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // The columns carry no NOT NULL constraint, so a null value in ContentValues is stored as
      // NULL.
      db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TYPE + " TEXT, "
            + COLUMN_DISPLAY_DATA + " TEXT, "
            + COLUMN_ACTUAL_QR_DATA + " TEXT, "
            + COLUMN_THUMBNAIL + " BLOB, "
            + COLUMN_TIMESTAMP + " INTEGER)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Version 1 is the only schema so far.
   }

   /**
    * Stores a new entry; HistoryItem turns the thumbnail into PNG bytes and stamps the time.
    */
   public void addHistoryItem(String type, String displayData, String actualQrData, Bitmap thumbnail) {
      // Building the item first gives the same byte and timestamp conversion that the reading side
      // passes back into HistoryItem's other constructor.
      HistoryItem item = new HistoryItem(type, displayData, actualQrData, thumbnail);
      ContentValues values = new ContentValues();
      values.put(COLUMN_TYPE, item.getType());
      values.put(COLUMN_DISPLAY_DATA, item.getDisplayData());
      values.put(COLUMN_ACTUAL_QR_DATA, item.getActualQrData());
      values.put(COLUMN_THUMBNAIL, item.getThumbnailByteArray());
      values.put(COLUMN_TIMESTAMP, item.getTimestamp());
      SQLiteDatabase db = getWritableDatabase();
      // The new row id that insert returns is not passed back, so a caller sees the id only after
      // reading the list again.
      db.insert(TABLE_HISTORY, null, values);
      db.close();
   }

   /**
    * Every entry, newest first: by timestamp, then by id for entries of the same millisecond.
    */
   public List<HistoryItem> getAllHistoryItems() {
      List<HistoryItem> items = new ArrayList<>();
      SQLiteDatabase db = getReadableDatabase();
      // try-with-resources closes the cursor even when a column lookup throws, and
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column instead of
      // returning -1.
      try (Cursor cursor = db.query(TABLE_HISTORY, null, null, null, null, null,
            COLUMN_TIMESTAMP + " DESC, " + COLUMN_ID + " DESC")) {
         while (cursor.moveToNext()) {
            items.add(new HistoryItem(
                  cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)),
                  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DISPLAY_DATA)),
                  cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACTUAL_QR_DATA)),
                  cursor.getBlob(cursor.getColumnIndexOrThrow(COLUMN_THUMBNAIL)),
                  cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP))));
         }
      }
      // Runs after the cursor has been closed by the try block.
      db.close();
      return items;
   }

   public void deleteHistoryItem(int id) {
      SQLiteDatabase db = getWritableDatabase();
      // The id is bound as an argument, and an id that matches no row deletes nothing and raises
      // no error.
      db.delete(TABLE_HISTORY, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
      db.close();
   }
}
