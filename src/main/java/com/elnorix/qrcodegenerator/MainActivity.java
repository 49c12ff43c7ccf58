/*
 * Runs the main form where the user picks a code type, fills in the fields for that type and asks
 * for a QR code or a barcode. The type spinner drives updateInputFields, which shows only the
 * matching input group. generateQrCode and generateBarcode read those same fields, check them and
 * build a payload string. launchPreviewActivity then passes the payload, the type and a history
 * label to QrPreviewActivity through the result launcher. When the preview returns RESULT_OK,
 * clearAllInputFields empties the fields of the type that is still selected.
 */
package com.elnorix.qrcodegenerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

public class MainActivity extends AppCompatActivity {

    private Spinner spinnerQrType, spinnerWifiEncryption;
    private LinearLayout layoutInputFields;
    /**
     * These wrappers only control visibility; validation errors are set on the EditText fields
     * below, not on these layouts.
     */
    private TextInputLayout tilText, tilUrl, tilEmailAddress, tilPhone,
            tilWifiSsid, tilWifiPassword;
    private EditText etText, etUrl, etEmailAddress, etPhone,
            etWifiSsid, etWifiPassword;
    private Button btnGenerateQr, btnGenerateBarcode, btnViewHistory;

    // Clears the current input fields when the preview screen reports success
    private final ActivityResultLauncher<Intent> qrCodeGenerationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Any other result code, such as the cancel that Back produces by default,
                        // leaves the typed input in place so the user can edit it and try again.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            clearAllInputFields();
                        }
                    });


    /**
     * These labels are both the spinner entries and the switch keys in updateInputFields,
     * generateQrCode, generateBarcode and clearAllInputFields, so renaming one means changing
     * every matching case label too.
     */
    private static final String[] CODE_TYPES = {"Text", "URL", "Email", "Phone", "Wi-Fi"};
    /**
     * The payload code compares these labels as text ("WEP", "None"), so they must stay in step
     * with those comparisons.
     */
    private static final String[] WIFI_ENCRYPTION_TYPES = {"WPA/WPA2", "WEP", "None"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        layoutInputFields = findViewById(R.id.layout_input_fields);
        tilText = findViewById(R.id.til_text);
        etText = findViewById(R.id.et_text);
        tilUrl = findViewById(R.id.til_url);
        etUrl = findViewById(R.id.et_url);
        tilEmailAddress = findViewById(R.id.til_email_address);
        etEmailAddress = findViewById(R.id.et_email_address);
        tilPhone = findViewById(R.id.til_phone);
        etPhone = findViewById(R.id.et_phone);
        tilWifiSsid = findViewById(R.id.til_wifi_ssid);
        etWifiSsid = findViewById(R.id.et_wifi_ssid);
        tilWifiPassword = findViewById(R.id.til_wifi_password);
        etWifiPassword = findViewById(R.id.et_wifi_password);
        btnGenerateQr = findViewById(R.id.btn_generate_qr);
        btnGenerateBarcode = findViewById(R.id.btn_generate_barcode);
        btnViewHistory = findViewById(R.id.btn_view_history);

        // Must run before the listener below, because it is what assigns spinnerQrType and
        // spinnerWifiEncryption.
        setupSpinner();

        spinnerQrType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes CODE_TYPES directly, because the adapter was built from
                // that same array in the same order.
                updateInputFields(CODE_TYPES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnGenerateQr.setOnClickListener(v -> generateQrCode());
        btnGenerateBarcode.setOnClickListener(v -> generateBarcode());
        btnViewHistory.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, HistoryActivity.class));
        });

        // Sets the form to the first type, "Text", right away, so the fields match the spinner's
        // default before any selection event arrives.
        updateInputFields(CODE_TYPES[0]);
    }

    /**
     * Both spinners share the same item and drop-down layouts and differ only in their label
     * arrays.
     */
    private void setupSpinner() {
        spinnerQrType = findViewById(R.id.spinner_qr_type);
        ArrayAdapter<String> qrTypeAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, CODE_TYPES);
        qrTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerQrType.setAdapter(qrTypeAdapter);

        spinnerWifiEncryption = findViewById(R.id.spinner_wifi_encryption);
        ArrayAdapter<String> wifiEncryptionAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, WIFI_ENCRYPTION_TYPES);
        wifiEncryptionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerWifiEncryption.setAdapter(wifiEncryptionAdapter);
    }

    /**
     * Hides every group first and then shows one, so switching from Wi-Fi to Phone, for example,
     * leaves only the phone field visible; an unknown label leaves everything hidden.
     */
    private void updateInputFields(String qrType) {
        tilText.setVisibility(View.GONE);
        tilUrl.setVisibility(View.GONE);
        tilEmailAddress.setVisibility(View.GONE);
        tilPhone.setVisibility(View.GONE);
        findViewById(R.id.layout_wifi_details).setVisibility(View.GONE);

        switch (qrType) {
            case "Text": tilText.setVisibility(View.VISIBLE); break;
            case "URL": tilUrl.setVisibility(View.VISIBLE); break;
            case "Email": tilEmailAddress.setVisibility(View.VISIBLE); break;
            case "Phone": tilPhone.setVisibility(View.VISIBLE); break;
            case "Wi-Fi": findViewById(R.id.layout_wifi_details).setVisibility(View.VISIBLE); break;
        }
    }

    private void generateQrCode() {
        // getSelectedItem returns the adapter's String from CODE_TYPES, which is what the case
        // labels below match.
        String qrType = spinnerQrType.getSelectedItem().toString();
        String data = "";
        boolean validInput = true;
        // Stays null except for Wi-Fi; launchPreviewActivity then falls back to the payload itself
        // as the history text.
        String historyDisplayData = null;

        // Removes errors left by an earlier attempt or another type, so only the fields checked
        // now can show an error.
        clearAllErrors();

        switch (qrType) {
            case "Text":
                data = etText.getText().toString().trim();
                if (TextUtils.isEmpty(data)) { etText.setError(getString(R.string.error_empty_fields)); validInput = false; }
                break;
            case "URL":
                data = etUrl.getText().toString().trim();
                if (TextUtils.isEmpty(data)) { etUrl.setError(getString(R.string.error_empty_fields)); validInput = false; }
                else {
                    if (!data.toLowerCase().startsWith("http://") && !data.toLowerCase().startsWith("https://")) data = "http://" + data;
                    if (!Patterns.WEB_URL.matcher(data).matches()) { etUrl.setError(getString(R.string.error_invalid_input)); validInput = false; }
                }
                break;
            case "Email":
                String emailAddress = etEmailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(emailAddress)) { etEmailAddress.setError(getString(R.string.error_empty_fields)); validInput = false; }
                else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) { etEmailAddress.setError(getString(R.string.error_invalid_input)); validInput = false; }
                else data = "mailto:" + emailAddress;
                break;
            case "Phone":
                String phoneNumber = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) { etPhone.setError(getString(R.string.error_empty_fields)); validInput = false; }
                else if (!Patterns.PHONE.matcher(phoneNumber).matches()) { etPhone.setError(getString(R.string.error_invalid_input)); validInput = false; }
                else data = "tel:" + phoneNumber;
                break;
            case "Wi-Fi":
                String ssid = etWifiSsid.getText().toString().trim();
                String password = etWifiPassword.getText().toString().trim();
                String encryption = spinnerWifiEncryption.getSelectedItem().toString();
                String encryptionTypeForQr = "WPA";
                // Any label other than WEP or None, which means "WPA/WPA2", keeps the default
                // "WPA" token.
                if (encryption.equals("WEP")) encryptionTypeForQr = "WEP";
                if (encryption.equals("None")) encryptionTypeForQr = "nopass";

                // There is no else between the two checks, so an empty SSID and an empty password
                // can both be flagged in a single attempt.
                if (TextUtils.isEmpty(ssid)) { etWifiSsid.setError(getString(R.string.error_empty_fields)); validInput = false; }
                // With the "nopass" token an empty password is accepted; with WPA or WEP it is
                // required.
                if (!encryptionTypeForQr.equals("nopass") && TextUtils.isEmpty(password)) {
                    etWifiPassword.setError(getString(R.string.error_empty_fields));
                    validInput = false;
                }
                if (validInput) {
                    // SSID "Home", WPA and password "secret" give
                    // "WIFI:T:WPA;S:Home;P:secret;H:false;". A backslash goes before each \ ; , " or :
                    // in the values, so that scanners read them whole.
                    data = "WIFI:T:" + encryptionTypeForQr + ";S:" + escapeWifi(ssid) + ";P:" + escapeWifi(password) + ";H:false;";
                    // The history label shows the raw SSID and the encryption label but not the
                    // password.
                    historyDisplayData = "SSID: " + ssid + ", Encryption: " + encryption;
                }
                break;
        }

        // Going through the cases above, a valid input always leaves data non-empty, so the toast
        // branch is reached only for a type that matches no case.
        if (validInput && !TextUtils.isEmpty(data)) {
            launchPreviewActivity(data, qrType, historyDisplayData);
        } else if (validInput) {
            Toast.makeText(this, getString(R.string.error_empty_fields), Toast.LENGTH_SHORT).show();
        }
    }

    private static String escapeWifi(String value) {
        // The class matches one backslash, semicolon, comma, double quote or colon, and the
        // replacement puts a literal backslash before the captured character, so "a;b" becomes
        // "a\;b".
        return value.replaceAll("([\\\\;,\":])", "\\\\$1");
    }

    /**
     * Uses the same fields as generateQrCode but checks them more loosely. Only empty input is
     * rejected, while an email or phone number that fails its pattern is passed through as typed,
     * without the mailto: or tel: prefix.
     */
    private void generateBarcode() {
        String selectedType = spinnerQrType.getSelectedItem().toString();
        String data = "";
        boolean validInput = true;

        clearAllErrors();

        switch (selectedType) {
            case "Text":
                data = etText.getText().toString().trim();
                if (TextUtils.isEmpty(data)) { etText.setError(getString(R.string.error_empty_text_for_barcode)); validInput = false; }
                break;
            case "URL":
                data = etUrl.getText().toString().trim();
                if (TextUtils.isEmpty(data)) { etUrl.setError(getString(R.string.error_empty_text_for_barcode)); validInput = false; }
                else if (!Patterns.WEB_URL.matcher(data).matches() && !data.toLowerCase().startsWith("http://") && !data.toLowerCase().startsWith("https://")) {
                    // data remains as is
                }
                break;
            case "Email":
                String emailAddress = etEmailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(emailAddress)) { etEmailAddress.setError(getString(R.string.error_empty_text_for_barcode)); validInput = false; }
                else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) data = emailAddress;
                else data = "mailto:" + emailAddress;
                break;
            case "Phone":
                String phoneNumber = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) { etPhone.setError(getString(R.string.error_empty_text_for_barcode)); validInput = false; }
                else if (!Patterns.PHONE.matcher(phoneNumber).matches()) data = phoneNumber;
                else data = "tel:" + phoneNumber;
                break;
            case "Wi-Fi":
                String ssid = etWifiSsid.getText().toString().trim();
                String password = etWifiPassword.getText().toString().trim();
                String encryption = spinnerWifiEncryption.getSelectedItem().toString();

                if (TextUtils.isEmpty(ssid)) { etWifiSsid.setError(getString(R.string.error_empty_text_for_barcode)); validInput = false; }
                else {
                    // Builds readable text, not the WIFI: format. For example, SSID "Home", WEP
                    // and password "abc" give "SSID: Home, Password: abc, Encryption: WEP"; the
                    // password is left out when the encryption is None or the password is empty.
                    data = "SSID: " + ssid;
                    if (!encryption.equals("None") && !TextUtils.isEmpty(password)) data += ", Password: " + password;
                    data += ", Encryption: " + encryption;
                }
                break;
        }

        if (validInput && !TextUtils.isEmpty(data)) {
            // The type is always "Barcode", whatever form was used, and the history text is the
            // payload itself.
            launchPreviewActivity(data, "Barcode", data);
        } else if (validInput) {
            Toast.makeText(this, getString(R.string.error_empty_text_for_barcode), Toast.LENGTH_SHORT).show();
        }
    }

    private void clearAllErrors() {
        etText.setError(null);
        etUrl.setError(null);
        etEmailAddress.setError(null);
        etPhone.setError(null);
        etWifiSsid.setError(null);
        etWifiPassword.setError(null);
    }

    /**
     * The history extra is always set: it carries historyDisplayData when the caller gave one, and
     * the payload otherwise.
     */
    private void launchPreviewActivity(String data, String codeType, String historyDisplayData) {
        Intent intent = new Intent(MainActivity.this, QrPreviewActivity.class);
        intent.putExtra(QrPreviewActivity.EXTRA_QR_DATA, data);
        intent.putExtra(QrPreviewActivity.EXTRA_QR_TYPE, codeType);
        if (historyDisplayData != null) {
            intent.putExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY, historyDisplayData);
        } else {
            intent.putExtra(QrPreviewActivity.EXTRA_QR_RAW_DATA_FOR_HISTORY, data);
        }
        // Starting through the launcher instead of startActivity is what delivers the preview's
        // result back to the callback that clears the inputs.
        qrCodeGenerationLauncher.launch(intent);
    }

    /**
     * Only the selected type's fields are emptied; text typed under other types stays, and the
     * encryption spinner keeps its choice.
     */
    private void clearAllInputFields() {
        String selectedType = spinnerQrType.getSelectedItem().toString();
        switch (selectedType) {
            case "Text": etText.setText(""); break;
            case "URL": etUrl.setText(""); break;
            case "Email": etEmailAddress.setText(""); break;
            case "Phone": etPhone.setText(""); break;
            case "Wi-Fi": etWifiSsid.setText(""); etWifiPassword.setText(""); break;
        }
    }
}
