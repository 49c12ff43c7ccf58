/*
 * Turns a payload string received in the launching intent into a QR code, or a CODE_128 barcode
 * when the type extra is exactly "Barcode", draws it into an image view and records one history
 * row for it. The generatedBitmap field holds the shared state: generation fills it, and the
 * history, save and share paths all read it and refuse to act while it is null. The activity
 * result is set to RESULT_OK or RESULT_CANCELED depending on whether a bitmap was produced. Saving
 * writes a PNG into a QRCodeGenerator folder under Pictures, through MediaStore on API 29 and up
 * or a plain file path below that. Sharing writes a PNG to the cache and hands it to a chooser
 * through a FileProvider uri.
 */
package com.elnorix.qrcodegenerator;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QrPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_QR_DATA = "extra_qr_data";
    public static final String EXTRA_QR_TYPE = "extra_qr_type";
    /**
     * Key for the text stored in history; when the extra is absent, onCreate falls back to the
     * encoded payload itself.
     */
    public static final String EXTRA_QR_RAW_DATA_FOR_HISTORY = "extra_qr_raw_data_for_history";
    public static final String RESULT_GENERATION_SUCCESS = "result_generation_success";
    /**
     * Request code that onRequestPermissionsResult matches before it retries a save.
     */
    private static final int PERMISSION_REQUEST_WRITE_STORAGE = 101;
    private ImageView ivCodePreview;
    private Button btnSave;
    private Button btnShare;
    /**
     * Null means no code could be rendered; generateAndDisplayCode sets it, and every action that
     * uses it checks for null first.
     */
    private Bitmap generatedBitmap;
    private String codeData;
    private String codeType;
    private String rawDataForHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_preview);

        Toolbar toolbar = findViewById(R.id.toolbar_qr_preview);
        setSupportActionBar(toolbar);

        ivCodePreview = findViewById(R.id.iv_qr_code_preview);
        btnSave = findViewById(R.id.btn_save_qr);
        btnShare = findViewById(R.id.btn_share_qr);

        // Each getStringExtra returns null for a key that was not supplied, so all three fields
        // can be null here.
        codeData = getIntent().getStringExtra(EXTRA_QR_DATA);
        codeType = getIntent().getStringExtra(EXTRA_QR_TYPE);
        rawDataForHistory = getIntent().getStringExtra(EXTRA_QR_RAW_DATA_FOR_HISTORY);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Only the exact string "Barcode" selects the barcode title; any other value, null
            // included, gets the QR title.
            if ("Barcode".equals(codeType)) {
                getSupportActionBar().setTitle(R.string.title_barcode_preview);
            } else {
                getSupportActionBar().setTitle(R.string.title_qr_preview);
            }
        }

        if (rawDataForHistory == null) rawDataForHistory = codeData;

        // A null or empty payload has nothing to encode, so the activity reports cancel and closes
        // before any generation is tried.
        if (codeData != null && !codeData.isEmpty()) {
            generateAndDisplayCode(codeData, codeType);
            if (generatedBitmap != null) {
                // History is written only once a bitmap exists, and only on the first creation, so
                // a re-creation of the activity (such as a rotation) adds no second row.
                if (savedInstanceState == null) saveToHistory(codeType, rawDataForHistory, codeData);
                setResult(RESULT_OK);
            } else {
                // generateAndDisplayCode has already shown the error toast; the activity stays
                // open with an empty preview.
                setResult(RESULT_CANCELED);
            }
        } else {
            Toast.makeText(this, getString(R.string.error_generating_code), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }

        // The listeners are attached on every path, but each handler rechecks generatedBitmap
        // before doing work.
        btnSave.setOnClickListener(v -> saveCodeToGallery());
        btnShare.setOnClickListener(v -> shareCode());
    }

    /**
     * Picks the format and target size from the type: "Barcode" gives CODE_128 at 1200x400,
     * anything else gives QR_CODE at 800x800. It then copies the resulting bit matrix into a
     * bitmap one pixel at a time.
     */
    private void generateAndDisplayCode(String data, String type) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        int imageWidth = 800;
        int imageHeight = 800;
        String contentDescription = getString(R.string.qr_code_preview_desc);

        if ("Barcode".equals(type)) {
            format = BarcodeFormat.CODE_128;
            imageWidth = 1200; imageHeight = 400;
            contentDescription = getString(R.string.barcode_preview_desc);
        }
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(data, format, imageWidth, imageHeight);
            // The bitmap takes the matrix's own dimensions rather than the requested ones, so the
            // pixel loop can never index past the matrix.
            int w = bitMatrix.getWidth(); int h = bitMatrix.getHeight();
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888, which is enough
            // for pure black and white pixels.
            generatedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            // Each set bit becomes a black pixel and each clear bit a white one; an 800x800 QR
            // needs 640,000 setPixel calls.
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) generatedBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            ivCodePreview.setImageBitmap(generatedBitmap);
            ivCodePreview.setContentDescription(contentDescription);
        } catch (WriterException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_generating_code) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
            generatedBitmap = null;
            setResult(RESULT_CANCELED);
        } catch (IllegalArgumentException e) { // Catch for invalid barcode content
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_invalid_input) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
            // Both failure branches clear the bitmap, so onCreate sees null, skips history and
            // leaves the result cancelled.
            generatedBitmap = null;
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Shrinks the code to a 100x100 thumbnail with filtering off, so pixels stay hard-edged. A
     * 1200x400 barcode is squeezed to a square because its aspect ratio is not kept.
     */
    private void saveToHistory(String type, String displayData, String actualCodeData) {
        if (generatedBitmap == null) return;
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        Bitmap thumbnail = Bitmap.createScaledBitmap(generatedBitmap, 100, 100, false);
        dbHelper.addHistoryItem(type, displayData, actualCodeData, thumbnail);
    }

    private void saveCodeToGallery() {
        if (generatedBitmap == null) {
            Toast.makeText(this, getString(R.string.code_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        performSaveImage(generatedBitmap);
    }

    /**
     * Builds a name such as QRCode_ followed by the current epoch milliseconds and ".png". It
     * opens an output stream by the route the OS level allows, then writes the PNG into it.
     */
    private void performSaveImage(Bitmap bitmap) {
        String fileNamePrefix = "Barcode".equals(codeType) ? "Barcode_" : "QRCode_";
        String fileName = fileNamePrefix + System.currentTimeMillis() + ".png";
        OutputStream fos = null;
        File imageFile = null;

        try {
            // On API 29 and up the image is inserted as a MediaStore record; a null uri leaves fos
            // null, which the check below turns into an IOException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // Store in a subfolder of the Pictures directory
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "QRCodeGenerator");
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    fos = getContentResolver().openOutputStream(uri);
                }
            } else { // Legacy storage for API < 29
                // Below API 29 the file goes straight into the public Pictures directory, and the
                // subfolder is created on first use.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "QRCodeGenerator";
                File dir = new File(imagesDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                imageFile = new File(dir, fileName);
                fos = new FileOutputStream(imageFile);
            }

            if (fos != null) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Toast.makeText(this, getString(R.string.code_saved_success), Toast.LENGTH_SHORT).show();

                // For legacy, make it visible to other apps
                if (imageFile != null) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(imageFile));
                    sendBroadcast(mediaScanIntent);
                }
            } else {
                // Thrown inside the try so that this failure reaches the same toast as other I/O
                // errors.
                throw new IOException("Failed to create new MediaStore record or FileOutputStream.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.code_save_failed) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success and on failure so that the stream from either branch gets closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each share overwrites the same cache/images/image.png, so only the latest shared code is
     * kept on disk.
     */
    private void shareCode() {
        if (generatedBitmap == null) {
            Toast.makeText(this, getString(R.string.error_generating_code), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            File cachePath = new File(getCacheDir(), "images");
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            generatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            File newFile = new File(cachePath, "image.png");
            // The authority is the package name plus ".fileprovider"; it must match a FileProvider
            // declared under that authority, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Without this flag the receiving app could not read the content uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.code_shared_via)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_generating_code) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant the save is rerun with the current bitmap; on a denial only a toast
                // is shown.
                performSaveImage(generatedBitmap); // Retry saving
            } else {
                Toast.makeText(this, getString(R.string.permission_denied_write_storage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes the activity and keeps whatever result onCreate set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
