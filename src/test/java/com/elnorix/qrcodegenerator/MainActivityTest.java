/*
 * Exercises the code-entry form. Each test builds MainActivity, picks a type on the type spinner,
 * fills that type's field, clicks one of the two generate buttons and reads the intent that was
 * started for a result. generate checks that the intent targets QrPreviewActivity with the
 * expected code data, type and history text. assertRefused checks that nothing was started and
 * that the field shows the given error. The tests fix the payload format of each QR type, the
 * looser rules of the barcode button, which field group each type shows, and the clearing of
 * fields when the preview returns RESULT_OK.
 */
package com.elnorix.qrcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

/** The form as the splash or onboarding opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

   /**
    * Must match the order of the type spinner's entries. An index here goes to setSelection, and
    * the visibility test pairs each index with the same position in its groups array.
    */
   private static final List<String> TYPES = Arrays.asList("Text", "URL", "Email", "Phone", "Wi-Fi");
   private MainActivity activity;

   @Before
   public void openForm() {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
   }

   private void choose(int spinnerId, int position) {
      ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
      // Spinner selection callbacks arrive through the main looper, so idling lets the form switch
      // its fields before the next step.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private EditText field(int id) {
      return activity.findViewById(id);
   }

   private void fill(String type, int fieldId, String text) {
      choose(R.id.spinner_qr_type, TYPES.indexOf(type));
      // The text is set after the type switch, so fields of other types keep what earlier steps
      // typed, as the RESULT_OK test relies on.
      field(fieldId).setText(text);
   }

   private void fillWifi(String ssid, String password, int encryption) {
      choose(R.id.spinner_qr_type, TYPES.indexOf("Wi-Fi"));
      choose(R.id.spinner_wifi_encryption, encryption);
      field(R.id.et_wifi_ssid).setText(ssid);
      field(R.id.et_wifi_password).setText(password);
   }

   /** Clicks the button and returns what it launched, checked against the expected extras. */
   private IntentForResult generate(int buttonId, String data, String type, String history) {
      activity.findViewById(buttonId).performClick();
      // The launch is removed once read, so a later assertRefused sees null only when its own
      // click started nothing.
      IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
      assertEquals(QrPreviewActivity.class.getName(), launched.intent.getComponent().getClassName());
      assertEquals(data, launched.intent.getStringExtra(QrPreviewActivity.EXTRA_QR_DATA));
      assertEquals(type, launched.intent.getStringExtra(QrPreviewActivity.EXTRA_QR_TYPE));
      assertEquals(history, launched.intent.getStringExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY));
      return launched;
   }

   private void assertRefused(int buttonId, int fieldId, int error) {
      activity.findViewById(buttonId).performClick();
      assertNull(shadowOf(activity).getNextStartedActivityForResult());
      // String.valueOf turns a missing error into "null", so the comparison fails instead of
      // throwing.
      assertEquals(activity.getString(error), String.valueOf(field(fieldId).getError()));
   }

   @Test
   public void eachTypeShowsOnlyItsFields() {
      Spinner encryption = activity.findViewById(R.id.spinner_wifi_encryption);
      assertEquals(3, encryption.getCount());
      assertEquals(Arrays.asList("WPA/WPA2", "WEP", "None"), Arrays.asList(encryption.getItemAtPosition(0),
            encryption.getItemAtPosition(1), encryption.getItemAtPosition(2)));
      int[] groups = {R.id.til_text, R.id.til_url, R.id.til_email_address, R.id.til_phone, R.id.layout_wifi_details};
      // Counting down from Wi-Fi makes every step select a position other than the current one.
      // Starting at 0 would reselect the spinner's initial entry.
      for (int chosen = TYPES.size() - 1; chosen >= 0; chosen--) {
         choose(R.id.spinner_qr_type, chosen);
         assertEquals(TYPES.get(chosen), ((Spinner) activity.findViewById(R.id.spinner_qr_type)).getSelectedItem());
         for (int group = 0; group < groups.length; group++) {
            // groups is in TYPES order, so only the group at the chosen index should be visible.
            assertEquals(TYPES.get(chosen) + " shows group " + group, group == chosen ? View.VISIBLE : View.GONE,
                  activity.findViewById(groups[group]).getVisibility());
         }
      }
   }

   @Test
   public void qrCodePayloadPerType() {
      // Surrounding spaces are trimmed: "  hello  " becomes "hello" in all three extras.
      fill("Text", R.id.et_text, "  hello  ");
      generate(R.id.btn_generate_qr, "hello", "Text", "hello");
      fill("URL", R.id.et_url, "example.com/page");
      generate(R.id.btn_generate_qr, "http://example.com/page", "URL", "http://example.com/page");
      fill("URL", R.id.et_url, "HTTPS://example.com");
      generate(R.id.btn_generate_qr, "HTTPS://example.com", "URL", "HTTPS://example.com");
      fill("Email", R.id.et_email_address, "me@example.com");
      // Email gets a mailto: prefix and phone a tel: prefix, and the spaces inside the number are
      // kept.
      generate(R.id.btn_generate_qr, "mailto:me@example.com", "Email", "mailto:me@example.com");
      fill("Phone", R.id.et_phone, "+1 555 0100");
      generate(R.id.btn_generate_qr, "tel:+1 555 0100", "Phone", "tel:+1 555 0100");
      fillWifi("Home", "secret", 0);
      // Encryption position 0 gives T:WPA, 1 gives T:WEP and 2 gives T:nopass. The history text
      // names the SSID and the encryption but never the password.
      generate(R.id.btn_generate_qr, "WIFI:T:WPA;S:Home;P:secret;H:false;", "Wi-Fi", "SSID: Home, Encryption: WPA/WPA2");
      fillWifi("Home", "secret", 1);
      generate(R.id.btn_generate_qr, "WIFI:T:WEP;S:Home;P:secret;H:false;", "Wi-Fi", "SSID: Home, Encryption: WEP");
      fillWifi("Cafe", "", 2);
      // With no encryption, an empty password is accepted and written as an empty P: field.
      generate(R.id.btn_generate_qr, "WIFI:T:nopass;S:Cafe;P:;H:false;", "Wi-Fi", "SSID: Cafe, Encryption: None");
      // The WIFI: string's reserved characters in a name or password are escaped with a backslash.
      fillWifi("Joe's; Net", "a\\b:c,\"d\"", 0);
      // Worked example: in the name, the apostrophe stays and the semicolon gains one backslash.
      // In the password, each of \ : , and " gains one, so a\b becomes a\\b. The Java literal
      // doubles every backslash again.
      generate(R.id.btn_generate_qr, "WIFI:T:WPA;S:Joe's\\; Net;P:a\\\\b\\:c\\,\\\"d\\\";H:false;", "Wi-Fi",
            "SSID: Joe's; Net, Encryption: WPA/WPA2");
   }

   @Test
   public void qrCodeRefusesEmptyAndInvalidFields() {
      fill("Text", R.id.et_text, "   ");
      // Text that is only spaces counts as empty after trimming, so it gets error_empty_fields
      // rather than error_invalid_input.
      assertRefused(R.id.btn_generate_qr, R.id.et_text, R.string.error_empty_fields);
      fill("URL", R.id.et_url, "not a url");
      // Values that are not empty but fail the format check get error_invalid_input instead.
      assertRefused(R.id.btn_generate_qr, R.id.et_url, R.string.error_invalid_input);
      fill("Email", R.id.et_email_address, "me@");
      assertRefused(R.id.btn_generate_qr, R.id.et_email_address, R.string.error_invalid_input);
      fill("Phone", R.id.et_phone, "call me");
      assertRefused(R.id.btn_generate_qr, R.id.et_phone, R.string.error_invalid_input);
      // A WPA network needs both; each empty field gets its own error.
      fillWifi("", "", 0);
      assertRefused(R.id.btn_generate_qr, R.id.et_wifi_ssid, R.string.error_empty_fields);
      // One click sets both errors: the SSID and the password fields are each marked.
      assertEquals(activity.getString(R.string.error_empty_fields), String.valueOf(field(R.id.et_wifi_password).getError()));
      // An earlier error is cleared by the next attempt.
      fill("Text", R.id.et_text, "hello");
      generate(R.id.btn_generate_qr, "hello", "Text", "hello");
      // A successful click also clears the error left on this field by the earlier refused
      // attempt.
      assertNull(field(R.id.et_text).getError());
   }

   @Test
   public void okFromThePreviewClearsOnlyTheCurrentTypesFields() {
      fill("Text", R.id.et_text, "kept");
      fill("URL", R.id.et_url, "example.com");
      IntentForResult launched = generate(R.id.btn_generate_qr, "http://example.com", "URL", "http://example.com");
      // A cancelled preview leaves the URL field as typed.
      shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, null);
      assertEquals("example.com", field(R.id.et_url).getText().toString());

      launched = generate(R.id.btn_generate_qr, "http://example.com", "URL", "http://example.com");
      shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_OK, null);
      // RESULT_OK empties only the field of the type chosen when the preview was launched, so the
      // Text field keeps "kept".
      assertEquals("", field(R.id.et_url).getText().toString());
      assertEquals("kept", field(R.id.et_text).getText().toString());
   }

   @Test
   public void barcodePayloadPerType() {
      fill("Text", R.id.et_text, "ABC-123");
      // The type extra is always "Barcode", whichever form type is chosen, and the history text
      // equals the data.
      generate(R.id.btn_generate_barcode, "ABC-123", "Barcode", "ABC-123");
      // Only emptiness blocks a barcode: URLs stay as typed, and unmatched email and phone text too.
      fill("URL", R.id.et_url, "example.com");
      generate(R.id.btn_generate_barcode, "example.com", "Barcode", "example.com");
      fill("Email", R.id.et_email_address, "not-an-email");
      generate(R.id.btn_generate_barcode, "not-an-email", "Barcode", "not-an-email");
      fill("Email", R.id.et_email_address, "me@example.com");
      // A well-formed email or phone number still gets its prefix, while unmatched text passes
      // through unchanged.
      generate(R.id.btn_generate_barcode, "mailto:me@example.com", "Barcode", "mailto:me@example.com");
      fill("Phone", R.id.et_phone, "call me");
      generate(R.id.btn_generate_barcode, "call me", "Barcode", "call me");
      fill("Phone", R.id.et_phone, "5550100");
      generate(R.id.btn_generate_barcode, "tel:5550100", "Barcode", "tel:5550100");
      fillWifi("Home", "secret", 1);
      // Barcode Wi-Fi text is readable rather than a WIFI: string. It includes the password only
      // when the password is non-empty and encryption is not None, so WEP with "secret" shows it,
      // while empty WPA and None with "secret" leave it out.
      generate(R.id.btn_generate_barcode, "SSID: Home, Password: secret, Encryption: WEP", "Barcode",
            "SSID: Home, Password: secret, Encryption: WEP");
      fillWifi("Home", "", 0);
      generate(R.id.btn_generate_barcode, "SSID: Home, Encryption: WPA/WPA2", "Barcode", "SSID: Home, Encryption: WPA/WPA2");
      fillWifi("Cafe", "secret", 2);
      generate(R.id.btn_generate_barcode, "SSID: Cafe, Encryption: None", "Barcode", "SSID: Cafe, Encryption: None");
   }

   @Test
   public void barcodeRefusesEmptyFields() {
      fill("Email", R.id.et_email_address, "");
      // An empty field gets the barcode's own error text, error_empty_text_for_barcode.
      assertRefused(R.id.btn_generate_barcode, R.id.et_email_address, R.string.error_empty_text_for_barcode);
      fillWifi(" ", "secret", 0);
      // An SSID of one space counts as empty here as well.
      assertRefused(R.id.btn_generate_barcode, R.id.et_wifi_ssid, R.string.error_empty_text_for_barcode);
   }
}
