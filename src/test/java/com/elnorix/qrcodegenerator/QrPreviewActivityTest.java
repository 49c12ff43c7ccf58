/*
 * Opens QrPreviewActivity with hand-built intents and checks its results end to end. The shown
 * bitmap is decoded back with ZXing's MultiFormatReader, history rows are read through a new
 * DatabaseHelper, and the save and share buttons are checked through Robolectric's content
 * resolver and the intents they start. open keeps the ActivityController so a test can recreate
 * the activity. The tests fix the image sizes, which payloads are refused, that a code is recorded
 * once per screen rather than once per creation, the MediaStore fields used for saving and the
 * FileProvider uri used for sharing.
 */
package com.elnorix.qrcodegenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

/** QrPreviewActivity with the extras the form sends. */
@RunWith(RobolectricTestRunner.class)
public class QrPreviewActivityTest {

   /**
    * Kept so qrCodeIsShownAndRecorded can recreate the activity it opened.
    */
   private ActivityController<QrPreviewActivity> controller;

   private QrPreviewActivity open(String data, String type, String history) {
      // A null data or history argument becomes a null extra, which the missing-payload case
      // relies on.
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrPreviewActivity.class)
            .putExtra(QrPreviewActivity.EXTRA_QR_DATA, data)
            .putExtra(QrPreviewActivity.EXTRA_QR_TYPE, type)
            .putExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY, history);
      controller = Robolectric.buildActivity(QrPreviewActivity.class, intent).setup();
      return controller.get();
   }

   private static Bitmap shownImage(Activity activity) {
      ImageView image = activity.findViewById(R.id.iv_qr_code_preview);
      return ((BitmapDrawable) image.getDrawable()).getBitmap();
   }

   private static Result decode(Bitmap bitmap) throws Exception {
      // ARGB pixels are read row by row with the stride equal to the width, which is the layout
      // RGBLuminanceSource expects.
      int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
      bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
      // If no code is found, decode throws NotFoundException, which fails the test through its
      // throws clause.
      return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
   }

   private static List<HistoryItem> history() {
      // A new helper on each call reads the same database file the activity wrote.
      return new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllHistoryItems();
   }

   @Test
   public void qrCodeIsShownAndRecorded() throws Exception {
      String wifi = "WIFI:T:WPA;S:Home;P:secret;H:false;";
      QrPreviewActivity activity = open(wifi, "Wi-Fi", "SSID: Home, Encryption: WPA/WPA2");

      Bitmap image = shownImage(activity);
      // QR images are 800 pixels wide, while barcodes are 1200 by 400.
      assertEquals(800, image.getWidth());
      Result decoded = decode(image);
      assertEquals(BarcodeFormat.QR_CODE, decoded.getBarcodeFormat());
      assertEquals(wifi, decoded.getText());
      assertEquals(activity.getString(R.string.title_qr_preview), activity.getSupportActionBar().getTitle());
      // The result is already RESULT_OK once a code is shown, which is what makes the form clear
      // its field when the preview closes.
      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

      List<HistoryItem> rows = history();
      assertEquals(1, rows.size());
      assertEquals("Wi-Fi", rows.get(0).getType());
      assertEquals("SSID: Home, Encryption: WPA/WPA2", rows.get(0).getDisplayData());
      assertEquals(wifi, rows.get(0).getActualQrData());
      // The stored thumbnail is 100 by 100, while the shown image is 800 pixels wide.
      assertEquals(100, rows.get(0).getThumbnail().getWidth());
      assertEquals(100, rows.get(0).getThumbnail().getHeight());

      // Turning the screen re-creates the preview: the code is shown again, not recorded again.
      assertEquals(wifi, decode(shownImage(controller.recreate().get())).getText());
      assertEquals(1, history().size());
   }

   @Test
   public void barcodeIsCode128() throws Exception {
      QrPreviewActivity activity = open("ABC-123", "Barcode", "ABC-123");

      Bitmap image = shownImage(activity);
      assertEquals(1200, image.getWidth());
      assertEquals(400, image.getHeight());
      Result decoded = decode(image);
      assertEquals(BarcodeFormat.CODE_128, decoded.getBarcodeFormat());
      assertEquals("ABC-123", decoded.getText());
      assertEquals(activity.getString(R.string.title_barcode_preview), activity.getSupportActionBar().getTitle());
      // Barcodes are recorded too, under the type "Barcode".
      assertEquals("Barcode", history().get(0).getType());
   }

   @Test
   public void refusedOrMissingPayloadRecordsNothing() {
      // Code 128 covers only ASCII, so the euro sign cannot be encoded. The activity stays open
      // with RESULT_CANCELED and shows a toast that begins with error_invalid_input.
      QrPreviewActivity refused = open("Preis 5 €", "Barcode", "Preis 5 €");
      assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(refused.getString(R.string.error_invalid_input)));
      assertTrue(history().isEmpty());
      // With no image, Save reports the failure.
      refused.findViewById(R.id.btn_save_qr).performClick();
      assertEquals(refused.getString(R.string.code_save_failed), ShadowToast.getTextOfLatestToast());

      // With no data, the activity finishes at once, cancelled, and records nothing.
      QrPreviewActivity empty = open(null, "Text", null);
      assertTrue(empty.isFinishing());
      assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
      assertTrue(history().isEmpty());
   }

   @Test
   public void saveWritesThePngThroughMediaStore() {
      QrPreviewActivity activity = open("hello", "Text", "hello");
      ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
      ByteArrayOutputStream written = new ByteArrayOutputStream();
      // Robolectric answers the first insert with row 1.
      resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);

      activity.findViewById(R.id.btn_save_qr).performClick();

      ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
      assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
      ContentValues values = insert.getContentValues();
      // The name is QRCode_, then one or more digits, then .png.
      assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("QRCode_\\d+\\.png"));
      assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
      assertEquals("Pictures/QRCodeGenerator", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
      byte[] png = written.toByteArray();
      // 0x89 followed by "PNG" is the start of the PNG file signature.
      assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
      // The saved file keeps the preview's full 800-pixel width.
      assertEquals(800, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
      assertEquals(activity.getString(R.string.code_saved_success), ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void shareSendsTheCachedImageThroughTheFileProvider() {
      QrPreviewActivity activity = open("ABC-123", "Barcode", "ABC-123");

      activity.findViewById(R.id.btn_share_qr).performClick();

      Intent chooser = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      // The authority is the package name plus .fileprovider, and the path images/image.png points
      // to the cache file checked below.
      assertEquals(Uri.parse("content://com.elnorix.qrcodegenerator.fileprovider/images/image.png"), stream);
      assertEquals("image/png", send.getType());
      // The read grant lets the receiving app open the content uri.
      assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
      File cached = new File(activity.getCacheDir(), "images/image.png");
      // The cached file holds the full 1200-pixel barcode, not a thumbnail.
      assertEquals(1200, BitmapFactory.decodeFile(cached.getPath()).getWidth());
   }

   @Test
   public void upFinishesWithTheResult() {
      QrPreviewActivity activity = open("hello", "Text", "hello");
      assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
      assertTrue(activity.isFinishing());
      // Up still reports RESULT_OK, because a code was shown.
      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
   }
}
