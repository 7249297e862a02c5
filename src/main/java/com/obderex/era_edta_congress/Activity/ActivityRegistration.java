/*
 * Registration screen where a delegate enters or scans a badge number, picks a country and, after
 * ticking the delegate toggle, asks the server for the matching delegate record. The country list
 * comes from the local database, and picking an entry sets countryId and stores the country id and
 * code in AppPreferences. The request runs in RequestUserData off the main thread, and
 * onPostExecute hands a code 0 reply to HandleUserData on the main thread. HandleUserData builds a
 * User from the JSON, saves it to the database and to preferences, then opens the account screen
 * or the first registration step depending on the dlgVisitApp flag. A barcode scan through
 * IntentIntegrator fills the badge field in onActivityResult.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.User;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ActivityRegistration extends Activity implements
        OnItemSelectedListener, OnTouchListener, OnClickListener {

    AppPreferences _appPrefs;
    /**
     * Only onItemSelected assigns this, and RequestUserData's background thread sends it as
     * country_id. If no spinner item has been selected it stays 0.
     */
    public int countryId;
    /**
     * Rebuilt by each HandleUserData call; it holds the single User parsed from the last reply,
     * and createUser receives it.
     */
    public ArrayList<User> user_data;
    private RelativeLayout btnLeft;
    private RelativeLayout btnRight;
    private LinearLayout btnRegBadgeScan;
    private LinearLayout lytRegistrationPage;
    private EditText barcodeNo;
    private ToggleButton tglRegConfirmDelegate;
    private Spinner countriesSelect;
    /**
     * countryName starts as the saved preference in onCreate, is then replaced by each spinner
     * selection, and is saved back to preferences once a user record arrives.
     */
    private String countryName, userName, userLastName, userCity, userAddress;
    private int  user_id, userERAMember;
    private InputMethodManager imm;
    /**
     * Written on the main thread by the continue button and the keyboard Done action, and also by
     * doInBackground, which replaces a null or empty value with "0" before sending.
     */
    public String barcodeNumber = "0";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, so the badge field only takes input
        // after a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.registration);

        // set the on screen buttons & other views
        btnLeft = (RelativeLayout) findViewById(R.id.btnHome);
        btnRight = (RelativeLayout) findViewById(R.id.btnContinue);
        lytRegistrationPage = (LinearLayout) findViewById(R.id.lytRegistrationPage);
        barcodeNo = (EditText) findViewById(R.id.etBarcodeNo);
        tglRegConfirmDelegate = (ToggleButton) findViewById(R.id.tglRegConfirmDelegate);
        countriesSelect = (Spinner) findViewById(R.id.countriesSelect);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        btnRegBadgeScan = (LinearLayout) findViewById(R.id.btnRegBadgeScan);

        // The page layout goes to this activity's onTouch, which hides the keyboard, and the scan
        // button goes to onClick; the two bottom buttons get their own listeners below.
        lytRegistrationPage.setOnTouchListener(this);
        btnRegBadgeScan.setOnClickListener(this);

        _appPrefs = new AppPreferences(getApplicationContext());
        countriesSelect.setOnItemSelectedListener(this);

        // This must run before the saved country is restored below, because getPosition reads the
        // adapter that this call attaches.
        loadSpinnerData();

        try {
            // Any failure while restoring, such as a null from getCountryName, is caught below, so
            // the spinner just keeps its default entry.
            if (!_appPrefs.getCountryName().equals("")){
                countryName = _appPrefs.getCountryName();
                ArrayAdapter couAdapter = (ArrayAdapter) countriesSelect.getAdapter();
                // getPosition matches on the country name text; setSelection then fires
                // onItemSelected, which refreshes countryId and the saved id and code.
                int spinnerPosition = couAdapter.getPosition(countryName);
                countriesSelect.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both bottom buttons return true on ACTION_DOWN; Android only sends the later ACTION_UP
        // to a listener that consumed the down event, so the work happens on release.
        btnLeft.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    consumed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    // The home button sets the userRegLater flag and leaves without contacting the
                    // server.
                    AppPreferences.userRegLater(true);
                    btnLeft.setBackgroundColor(Color.WHITE);
                    // Go to the home page
                    Intent home = new Intent(getApplicationContext(),
                            ActivityHome.class);
                    startActivity(home);
                    consumed = true;
                }
                return consumed;
            }
        });

        btnRight.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    consumed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The request is only started when online and only after the delegate toggle
                    // is on; otherwise a dialog or message explains what is missing.
                    if (Utilities.isInternetAvailable()) {
                        if (tglRegConfirmDelegate.isChecked()) {
                            // The badge is read from the field at tap time, so a scanned or typed
                            // value counts even if the keyboard Done action was never pressed.
                            barcodeNumber = barcodeNo.getText().toString();
                            String badgeCountry = Utilities.address
                                    + "getUserByBadgeCountry";
                            new RequestUserData()
                                    .execute(new String[]{badgeCountry});
                        } else
                            Utilities.showMessage(ActivityRegistration.this,
                                    "To continue, please "
                                            + "confirm that you are a "
                                            + "registered delegate of ERA-EDTA 2014.", false, "Close",
                                    "Accept");
                    } else
                        Utilities.Message(ActivityRegistration.this,
                                "Please go online to register.");
                    // This reset runs right after the task is started, before any reply;
                    // onPostExecute changes the background again when the reply is handled.
                    btnRight.setBackgroundColor(Color.WHITE);
                    consumed = true;
                }
                return consumed;
            }
        });

        barcodeNo
                .setOnEditorActionListener(new EditText.OnEditorActionListener() {

                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Done stores the typed text and closes the keyboard, but the continue
                            // button reads the field again anyway.
                            barcodeNumber = v.getText().toString();
                            barcodeNo.clearFocus();
                            imm.hideSoftInputFromWindow(
                                    barcodeNo.getWindowToken(), 0);
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    /**
     * Fills the country spinner with every name from DatabaseHelper.getAllCountriesNames, using
     * the default row layout for the closed spinner and R.layout.dropdown_item for the open list.
     */
    private void loadSpinnerData() {
        // get reference to the spinner
        Spinner spinner = (Spinner) findViewById(R.id.countriesSelect);
        // database handler
        DatabaseHelper db = new DatabaseHelper(
                getApplicationContext());
        // get all countries
        List<String> countries = db.getAllCountriesNames();

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, countries);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Called when an entry is picked, and also by the spinner after the adapter is set or
     * setSelection is called. It looks up the id and the code by the chosen name and saves both
     * right away, so preferences always follow the visible selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // On selecting a spinner item
        countryName = parent.getItemAtPosition(position).toString();
        // Each lookup uses its own DatabaseHelper, and both are closed only after the two lookups
        // have finished.
        DatabaseHelper db = new DatabaseHelper(this);
        countryId = db.getThatCountryId(countryName);
        _appPrefs.saveCountryId(countryId);

        DatabaseHelper db2 = new DatabaseHelper(this);
        _appPrefs.saveCountryCode(db2.getThatCountryCode(countryName));

        db.close();
        db2.close();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Only a touch on the page layout is handled: it hides the keyboard and takes focus off the
     * badge field. Any other view gets false, so the event is passed on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (v == lytRegistrationPage) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(barcodeNo.getWindowToken(), 0);
            barcodeNo.clearFocus();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Handles a code 0 reply. The "data" object becomes one User, which is saved to the database
     * and to preferences before the next screen opens. Any exception, including a missing "data"
     * object, is caught at the end, so nothing after the failing step runs and no screen change
     * happens.
     */
    public void HandleUserData(JSONObject response) {
        try {
            JSONObject userJSON = response.getJSONObject("data");
            user_data = new ArrayList<User>();
            User user = new User();
            // Set user data
            if (userJSON.has("dlgDelegateId"))
                user.setDelegate_id(userJSON.getInt("dlgDelegateId"));
            if (userJSON.has("dlgDelgateName"))
                user.setName(userJSON.getString("dlgDelgateName"));
            if (userJSON.has("dlgDelgateLastname"))
                user.setLast_name(userJSON.getString("dlgDelgateLastname"));
            // The same two-step pattern repeats for each numeric field: a JSON null stores 0, a
            // number stores that number, and a missing key leaves the User's own value untouched.
            // For example "id_group": null gives 0 and "id_group": 5 gives 5.
            if (userJSON.has("id_group")) {
                if (userJSON.isNull("id_group")) {
                    user.setId_group(0);
                }
            }
            if (userJSON.has("id_group")) {
                if (!userJSON.isNull("id_group"))
                    user.setId_group(userJSON.getInt("id_group"));
            }
            if (userJSON.has("id_title")) {
                if (userJSON.isNull("id_title")) {
                    user.setId_title(0);
                }
            }
            if (userJSON.has("id_title")) {
                if (!userJSON.isNull("id_title"))
                    user.setId_title(userJSON.getInt("id_title"));
            }
            if (userJSON.has("id_degree")) {
                if (userJSON.isNull("id_degree")) {
                    user.setId_degree(0);
                }
            }
            if (userJSON.has("id_degree")) {
                if (!userJSON.isNull("id_degree"))
                    user.setId_degree(userJSON.getInt("id_degree"));
            }
            // Text fields are copied only when the key is present; getString fails on a missing
            // key, and the has check avoids that.
            if (userJSON.has("dept"))
                user.setDept(userJSON.getString("dept"));
            if (userJSON.has("institution"))
                user.setInstitution(userJSON.getString("institution"));
            if (userJSON.has("address1"))
                user.setAddress1(userJSON.getString("address1"));
            if (userJSON.has("address2"))
                user.setAddress2(userJSON.getString("address2"));
            if (userJSON.has("zip"))
                user.setZip(userJSON.getString("zip"));
            if (userJSON.has("city"))
                user.setCity(userJSON.getString("city"));
            if (userJSON.has("state"))
                user.setState(userJSON.getString("state"));
            if (userJSON.has("id_country")) {
                if (userJSON.isNull("id_country")) {
                    user.setId_country(0);
                }
            }
            if (userJSON.has("id_country")) {
                if (!userJSON.isNull("id_country"))
                    user.setId_country(userJSON.getInt("id_country"));
            }
            if (userJSON.has("email"))
                user.setEmail(userJSON.getString("email"));
            if (userJSON.has("certificate"))
                user.setCertificate(userJSON.getString("certificate"));
            if (userJSON.has("dlgBadge")) {
                if (userJSON.isNull("dlgBadge")) {
                    user.setBadge(0);
                }
            }
            if (userJSON.has("dlgBadge")) {
                if (!userJSON.isNull("dlgBadge"))
                    user.setBadge(userJSON.getInt("dlgBadge"));
            }
            if (userJSON.has("id_payment")) {
                if (userJSON.isNull("id_payment")) {
                    user.setId_payment(0);
                }
            }
            if (userJSON.has("id_payment")) {
                if (!userJSON.isNull("id_payment"))
                    user.setId_payment(userJSON.getInt("id_payment"));
            }
            if (userJSON.has("id_transaction"))
                user.setId_transaction(userJSON.getString("id_transaction"));

            // The isregistered flag uses the same null-to-0 rule as the other numeric fields.
            if (userJSON.has("isregistered")) {
                if (userJSON.isNull("isregistered")) {
                    user.setIs_registered(0);
                }
            }

            if (userJSON.has("isregistered")) {
                if (!userJSON.isNull("isregistered"))
                    user.setIs_registered(userJSON.getInt("isregistered"));
            }
            if (userJSON.has("date"))
                user.setDate(userJSON.getString("date"));
            if (userJSON.has("dlgRfid"))
                user.setRfid(userJSON.getString("dlgRfid"));

            if (userJSON.has("dlgVisitShire")) {
                if (userJSON.isNull("dlgVisitShire")) {
                    user.setVisit_shire(0);
                }
            }
            if (userJSON.has("dlgVisitShire")) {
                if (!userJSON.isNull("dlgVisitShire"))
                    user.setVisit_shire(userJSON.getInt("dlgVisitShire"));
            }
            if (userJSON.has("dlgVisitDKE")) {
                if (userJSON.isNull("dlgVisitDKE")) {
                    user.setVisit_dke(0);
                }
            }
            if (userJSON.has("dlgVisitDKE")) {
                if (!userJSON.isNull("dlgVisitDKE"))
                    user.setVisit_dke(userJSON.getInt("dlgVisitDKE"));
            }
            if (userJSON.has("dlgVisitDSA")) {
                if (userJSON.isNull("dlgVisitDSA")) {
                    user.setVisit_dsa(0);
                }
            }
            if (userJSON.has("dlgVisitDSA")) {
                if (!userJSON.isNull("dlgVisitDSA"))
                    user.setVisit_dsa(userJSON.getInt("dlgVisitDSA"));
            }
            if (userJSON.has("dlgIsERAMember")) {
                if (userJSON.isNull("dlgIsERAMember")) {
                    user.setIs_era_member(0);
                }
            }
            if (userJSON.has("dlgIsERAMember")) {
                if (!userJSON.isNull("dlgIsERAMember"))
                    user.setIs_era_member(userJSON.getInt("dlgIsERAMember"));
            }
            if (userJSON.has("dlgVisitSHS")) {
                if (userJSON.isNull("dlgVisitSHS")) {
                    user.setVisit_shs(0);
                }
            }
            if (userJSON.has("dlgVisitSHS")) {
                if (!userJSON.isNull("dlgVisitSHS"))
                    user.setVisit_shs(userJSON.getInt("dlgVisitSHS"));
            }

            if (userJSON.has("dlgVisitApp")) {
                if (userJSON.isNull("dlgVisitApp")) {
                    user.setVisit_app(0);
                }
            }
            if (userJSON.has("dlgVisitApp")) {
                if (!userJSON.isNull("dlgVisitApp"))
                    user.setVisit_app(userJSON.getInt("dlgVisitApp"));
            }

            if (userJSON.has("dlgRegEmats")) {
                if (userJSON.isNull("dlgRegEmats")) {
                    user.setReg_emats(0);
                }
            }
            if (userJSON.has("dlgRegEmats")) {
                if (!userJSON.isNull("dlgRegEmats"))
                    user.setReg_emats(userJSON.getInt("dlgRegEmats"));
            }

            if (userJSON.has("dlgIsHealthPro")) {
                if (userJSON.isNull("dlgIsHealthPro")) {
                    user.setIs_health_pro(0);
                }
            }
            if (userJSON.has("dlgIsHealthPro")) {
                if (!userJSON.isNull("dlgIsHealthPro"))
                    user.setIs_health_pro(userJSON.getInt("dlgIsHealthPro"));
            }
            // The list holds only this one User, and createUser receives it below.
            user_data.add(user);
            // The delegate id becomes the saved user id; it comes from the User, so it reflects
            // the has and isNull checks above.
            user_id = user.getDelegate_id();
            // These reads have no has() guard. A missing key reads as "", and a missing or null
            // dlgIsERAMember as 0 (not a member), so the user is still stored and the next screen
            // opens.
            userName = userJSON.optString("dlgDelgateName");
            userLastName = userJSON.optString("dlgDelgateLastname");
            userCity = userJSON.optString("city");
            userAddress = userJSON.optString("address1");
            userERAMember = userJSON.optInt("dlgIsERAMember");
            String userInst = userJSON.optString("institution");
            String userEmail = userJSON.optString("email");
            int userRegEmats = 0;

            // isNull is also true when the key is missing, so a reply without dlgRegEmats leaves
            // userRegEmats at 0.
            if (!userJSON.isNull("dlgRegEmats")) {
                userRegEmats = userJSON.getInt("dlgRegEmats");
            }

            // These two flags are read back from the User, so a null or missing value has already
            // been turned into 0 by the checks above.
            int userIsHealthPro = user.getIs_health_pro();
            int delVisitedApp = user.getVisit_app();

            Log.d("EDTA", "Going to Registration part 2 Activity.");
            // store the user in the database
            DatabaseHelper Database = new DatabaseHelper(
                    ActivityRegistration.this);
            // The database write comes before any preference is saved; if it throws, preferences
            // stay as they were and no screen opens.
            Database.createUser(user_data);
            Database.close();

            // Save in the preferences the user data
            _appPrefs.saveUserId(user_id);
            // The badge saved is the value that was sent, which is "0" when the field was empty.
            _appPrefs.saveBadgeNo(barcodeNumber);
            _appPrefs.saveCountryName(countryName);
            _appPrefs.saveCountryId(countryId);
            _appPrefs.saveUserName(userName);
            _appPrefs.saveUserLastName(userLastName);
            // Android's optString returns the text "null" for a JSON null value, so that case
            // stores a placeholder address.
            if (userAddress.equals("null")) {
                _appPrefs.saveUserAddress("Unknown Address");
            } else {
                _appPrefs.saveUserAddress(userAddress);
            }

            _appPrefs.saveUserCity(userCity);
            _appPrefs.saveUserInstitution(userInst);
            _appPrefs.saveUserEmail(userEmail);

            // Each integer flag becomes a boolean preference, and only the exact value 1 counts as
            // true; 0, 2 or a missing value give false.
            if (userIsHealthPro == 1) {
                AppPreferences.setIsUserHCProf(true);
            } else
                AppPreferences.setIsUserHCProf(false);

            if (delVisitedApp == 1) {
                AppPreferences.setAppVisited(true);
            } else
                AppPreferences.setAppVisited(false);

            if (userRegEmats == 1) {
                AppPreferences.setTandCEmatAccepted(true);
            } else
                AppPreferences.setTandCEmatAccepted(false);

            if (userERAMember == 1) {
                AppPreferences.setIsERAEDTAMember(true);
            } else
                AppPreferences.setIsERAEDTAMember(false);

            // A delegate whose dlgVisitApp is 1 gets the deferred and registered flags set and
            // goes to the account screen. Anyone else starts the multi-step registration at step
            // 1.
            if (delVisitedApp == 1) {
                AppPreferences.showAppFeaturesLater(true);
                AppPreferences.userRegLater(true);
                AppPreferences.userHasReg(true);
                Intent next = new Intent(getApplicationContext(),
                        ActivityMyAccount.class);
                startActivity(next);
            } else {
                AppPreferences.setAppVisited(false);
                // Redirect to registration page
                Intent next = new Intent(getApplicationContext(), ActivityRegistrationStep1.class);
                startActivity(next);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the user that a registration request failed or was refused. */
    protected void showRequestError() {
        // Shown only when the request produced no body: the network call failed, the status was
        // not 200, or the body could not be read.
        Utilities.showMessage(this, "There has been an error, please try again. If the issue continues, please "
                + "visit the Digital Service Area in the entrance hall.", false, "Close", "Accept");
    }

    // background class to request the user data from the server
    class RequestUserData extends AsyncTask<String, String, String> {

        /**
         * Runs off the main thread. It posts the badge and country id as a form to the
         * getUserByBadgeCountry endpoint and returns the body text, or null if anything fails. It
         * reads barcodeNumber and countryId from the activity when it runs, not when the task was
         * created.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        protected String doInBackground(String... uri) {
            String requestURL = Utilities.address + "getUserByBadgeCountry";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(requestURL);
            String responseString = null;
            try {
                // Add the badge number and country
                if (barcodeNumber == null
                        || barcodeNumber.isEmpty()) {
                    // An empty badge is sent as "0" instead of an empty value, and barcodeNumber
                    // itself is changed to "0", so the same value is saved later.
                    barcodeNumber = "0";
                }

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("badge",
                        barcodeNumber));
                nameValuePairs.add(new BasicNameValuePair("country_id", Integer
                        .toString(countryId)));
                // The pairs are URL-encoded into the body; for example badge "123456" and country
                // id 42 give badge=123456&country_id=42.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute the http request
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                Log.d("EDTA", "Get the HTTP status");
                // Only a 200 response yields a body. Any other status closes the stream and throws
                // into the catch, so null is returned and onPostExecute shows an error message.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The whole body is buffered in memory, and toString decodes it with the
                    // platform's default charset.
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    // Close the connection
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                Log.d("EDTA", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            // Called on the main thread with the value doInBackground returned, so views can be
            // updated and dialogs shown here.
            super.onPostExecute(response);
            try {
                if (response != null) {
                    JSONObject result = new JSONObject(response);
                    // A body without a "code" field makes getInt throw, which lands in the
                    // JSONException handler below, so no dialog appears.
                    int responseCode = result.getInt("code");
                    // Code 0 means a match and goes to HandleUserData, which parses the text again
                    // from scratch. Codes 1 and 2 mean a mismatch; any other code is ignored
                    // without a message.
                    if (responseCode == 0) {
                        HandleUserData(new JSONObject(response));
                    }
                    if (responseCode == 1 || responseCode == 2) {
                        Utilities.showMessage(ActivityRegistration.this, "Your badge number " + "and country do not match. If the issue continues, please "
                                + "visit the Digital Service Area in the entrance hall.", false, "Close", "Accept");
                    }
                } else {
                    showRequestError();
                }
                // The background change is skipped when parsing throws, because this line comes
                // after the parse in the same try block.
                btnRight.setBackgroundResource(-1);

            } catch (JSONException e) {
                Log.d("EDTA", "Couldn't successfully parse the JSON response!");
            } catch (Exception e) {
                Log.d("EDTA", "" + e.getMessage());
            }
        }
    }

    /**
     * Only the scan button is registered here; its light grey background marks it as pressed until
     * a good scan sets it back to white.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegBadgeScan:
                btnRegBadgeScan.setBackgroundColor(Color.parseColor("#F0F0F0"));
                IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                // The scanner runs as a separate activity, and its result comes back through
                // onActivityResult.
                scanIntegrator.initiateScan();
                break;
        }
    }

    /**
     * A cancelled scan returns a result with null contents, which shows the toast and leaves the
     * badge field as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        String scanContent = scanningResult.getContents();
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_LONG;
        Toast toast;
        // Only the last six characters are kept, and only when the scan is longer than six. For
        // example "AB1234567" (nine characters) gives substring(3, 9) = "234567". A scan of
        // exactly six characters falls into the toast branch.
        if (scanContent != null && scanContent.length() > 6) {
            String numbers = scanContent.substring(
                    scanContent.length() - 6, scanContent.length());
            // This fills only the text field; barcodeNumber is updated when continue is tapped,
            // because that button reads the field.
            barcodeNo.setText(numbers);

            btnRegBadgeScan.setBackgroundColor(Color.WHITE);
        } else {
            toast = Toast.makeText(context, "No scan data received. Please, try again.", duration);
            toast.show();
        }
    }

}
