/*
 * Drives the history screen against the real database. storeTextAndWifiRows writes two rows
 * through DatabaseHelper. The helpers read list rows after idling the main looper, open a row's
 * popup menu and pick an entry, or press a button in the latest confirmation dialog. The tests
 * cover newest-first listing and reloading on resume, the intents from the menu's regenerate and
 * share entries, deletion from both the row button and the menu, and the up button. The first test
 * expects an empty list right after setup, before any row is stored.
 */
package com.elnorix.qrcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HistoryActivity with rows stored by DatabaseHelper. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

   /**
    * The WIFI: payload that a Wi-Fi code carries, while WIFI_TEXT is the readable form stored as
    * the display data.
    */
   private static final String WIFI = "WIFI:T:WPA;S:Home;P:secret;H:false;";
   private static final String WIFI_TEXT = "SSID: Home, Encryption: WPA/WPA2";
   /**
    * Uses the application context the activity also runs in, so rows written here are the ones the
    * activity reads.
    */
   private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

   private void storeTextAndWifiRows() {
      // One 100 by 100 bitmap serves as the thumbnail of both rows, and its width is checked again
      // when read back from the list.
      Bitmap thumbnail = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
      db.addHistoryItem("Text", "hello", "hello", thumbnail);
      // Added second, so it is the newest row and sits at position 0. If both rows share a
      // millisecond, its higher id still puts it first.
      db.addHistoryItem("Wi-Fi", WIFI_TEXT, WIFI, thumbnail);
   }

   private static View row(HistoryActivity activity, int position) {
      // Idles first so pending adapter updates and layout have run.
      // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the call
      // on the next line would then throw.
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView list = activity.findViewById(R.id.rv_history);
      return list.findViewHolderForAdapterPosition(position).itemView;
   }

   private static String text(View row, int id) {
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   private static void assertEmptyShown(HistoryActivity activity, boolean empty) {
      assertEquals(empty ? View.VISIBLE : View.GONE, activity.findViewById(R.id.tv_empty_history).getVisibility());
      assertEquals(empty ? View.GONE : View.VISIBLE, activity.findViewById(R.id.rv_history).getVisibility());
   }

   /** Taps the row, then the popup menu's entry at the given position. */
   private static Intent pickFromRowMenu(HistoryActivity activity, int row, int entry) {
      row(activity, row).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The popup's content view is a ListView, and performItemClick picks an entry by position.
      // The tests use 0 to regenerate, 1 to share and 2 to delete.
      ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
      menu.performItemClick(null, entry, entry);
      shadowOf(Looper.getMainLooper()).idle();
      // getNextStartedActivity removes the intent it returns, so each call sees only what this
      // pick launched, and it returns null when the entry starts nothing, as with delete.
      return shadowOf(activity).getNextStartedActivity();
   }

   /** Answers the confirmation dialog that is showing with the given button. */
   private static void answer(int button) {
      // getLatestDialog returns the most recently shown dialog, which is the one the last click
      // opened.
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertTrue(dialog.isShowing());
      dialog.getButton(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void listsStoredRowsNewestFirstAndReloadsOnResume() {
      ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
      HistoryActivity activity = controller.get();
      assertEmptyShown(activity, true);

      storeTextAndWifiRows();
      // Pausing and resuming the same activity is what makes the list show rows written after
      // setup.
      controller.pause().resume();

      assertEmptyShown(activity, false);
      assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_history)).getAdapter().getItemCount());
      View newest = row(activity, 0);
      assertEquals("Wi-Fi", text(newest, R.id.tv_history_type));
      assertEquals(WIFI_TEXT, text(newest, R.id.tv_history_data));
      ImageView thumbnail = newest.findViewById(R.id.iv_history_thumbnail);
      // The thumbnail comes back through the PNG blob at its full 100-pixel width.
      assertEquals(100, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
      assertEquals("hello", text(row(activity, 1), R.id.tv_history_data));
   }

   @Test
   public void rowMenuRegeneratesAndShares() {
      storeTextAndWifiRows();
      HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

      Intent regenerate = pickFromRowMenu(activity, 0, 0);
      assertEquals(QrPreviewActivity.class.getName(), regenerate.getComponent().getClassName());
      // Regenerate sends the stored actual data as the code data and the stored display data as
      // the history text.
      assertEquals(WIFI, regenerate.getStringExtra(QrPreviewActivity.EXTRA_QR_DATA));
      assertEquals("Wi-Fi", regenerate.getStringExtra(QrPreviewActivity.EXTRA_QR_TYPE));
      assertEquals(WIFI_TEXT, regenerate.getStringExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY));

      Intent share = pickFromRowMenu(activity, 1, 1);
      assertEquals("Regenerating QR to share...", ShadowToast.getTextOfLatestToast());
      assertEquals("hello", share.getStringExtra(QrPreviewActivity.EXTRA_QR_DATA));
      assertEquals("Text", share.getStringExtra(QrPreviewActivity.EXTRA_QR_TYPE));
      // Unlike regenerate, share sends no history text.
      assertFalse(share.hasExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY));
   }

   @Test
   public void deleteAsksFirstThenRemovesTheRow() {
      storeTextAndWifiRows();
      HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

      row(activity, 0).findViewById(R.id.btn_delete_history_item).performClick();
      // Cancelling leaves both rows in the table.
      answer(DialogInterface.BUTTON_NEGATIVE);
      assertEquals(2, db.getAllHistoryItems().size());

      row(activity, 0).findViewById(R.id.btn_delete_history_item).performClick();
      // Deleting position 0 removes the Wi-Fi row, leaving Text at the top of both the table and
      // the list.
      answer(DialogInterface.BUTTON_POSITIVE);
      assertEquals(1, db.getAllHistoryItems().size());
      assertEquals("Text", db.getAllHistoryItems().get(0).getType());
      assertEquals("Text", text(row(activity, 0), R.id.tv_history_type));
      assertEmptyShown(activity, false);

      // The row menu's Delete asks the same way; the last row gone, the empty text shows.
      pickFromRowMenu(activity, 0, 2);
      answer(DialogInterface.BUTTON_POSITIVE);
      assertTrue(db.getAllHistoryItems().isEmpty());
      assertEmptyShown(activity, true);
   }

   @Test
   public void upFinishes() {
      HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
      // The action bar shows the history title, and the home item is its up arrow.
      assertEquals(activity.getString(R.string.title_history), activity.getSupportActionBar().getTitle());
      assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
      assertTrue(activity.isFinishing());
   }
}
