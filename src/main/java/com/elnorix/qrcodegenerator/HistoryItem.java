/*
 * Holds one history entry and stores its thumbnail as PNG bytes instead of a Bitmap. The first
 * constructor builds a new entry: id stays 0, the timestamp comes from the clock, and the Bitmap
 * is compressed. The second rebuilds an entry from stored fields and keeps the bytes exactly as
 * given. getThumbnail turns the bytes back into a Bitmap on each call.
 */
package com.elnorix.qrcodegenerator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class HistoryItem {
   private int id;
   private String type;
   private String displayData;
   private String actualQrData;
   private byte[] thumbnailByteArray;
   private long timestamp;

   /**
    * id keeps its default of 0 until setId is called.
    */
   public HistoryItem(String type, String displayData, String actualQrData, Bitmap thumbnail) {
      this.type = type;
      this.displayData = displayData;
      this.actualQrData = actualQrData;
      setThumbnail(thumbnail);
      this.timestamp = System.currentTimeMillis();
   }

   public HistoryItem(int id, String type, String displayData, String actualQrData, byte[] thumbnailByteArray, long timestamp) {
      this.id = id;
      this.type = type;
      this.displayData = displayData;
      this.actualQrData = actualQrData;
      this.thumbnailByteArray = thumbnailByteArray;
      this.timestamp = timestamp;
   }

   public int getId() {
      return id;
   }
   public void setId(int id) {
      this.id = id;
   }
   public String getType() {
      return type;
   }
   public void setType(String type) {
      this.type = type;
   }
   public String getDisplayData() {
      return displayData;
   }
   public void setDisplayData(String displayData) {
      this.displayData = displayData;
   }
   public String getActualQrData() {
      return actualQrData;
   }
   public void setActualQrData(String actualQrData) {
      this.actualQrData = actualQrData;
   }
   public Bitmap getThumbnail() {
      // Decodes a new Bitmap on every call. It returns null when no bytes are held, and
      // BitmapFactory also returns null for bytes it cannot decode.
      if (thumbnailByteArray == null) return null;
      return BitmapFactory.decodeByteArray(thumbnailByteArray, 0, thumbnailByteArray.length);
   }
   public void setThumbnail(Bitmap thumbnail) {
      if (thumbnail == null) {
         this.thumbnailByteArray = null;
         return;
      }
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument of 80 does not change the output.
      thumbnail.compress(Bitmap.CompressFormat.PNG, 80, stream);
      this.thumbnailByteArray = stream.toByteArray();
   }
   /**
    * Returns the held array itself, not a copy.
    */
   public byte[] getThumbnailByteArray() {
      return thumbnailByteArray;
   }
   public long getTimestamp() {
      return timestamp;
   }
   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }
}
