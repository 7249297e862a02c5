/*
 * Shows the signed-in delegate's account screen: name, last name, country, city, email, badge
 * number, ERA-EDTA membership and e-point totals. onCreate opens a progress dialog, then either
 * posts the stored badge and country id to the server through RequestUserData or, when offline,
 * fills the fields straight from AppPreferences. The task's onPostExecute passes a code-0 reply to
 * HandleUserData, which stores the user in the database and preferences before refreshing the
 * fields; for codes 1 and 2 it shows the preference values instead. Touch listeners restyle
 * buttons on press and act on release. The log-out button opens showMessage, whose confirm button
 * clears preferences and the user table.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Its fields are shared by onCreate, the RequestUserData task and HandleUserData, so whichever of
 * them ran last decides what the profile fields hold.
 */
public class ActivityMyAccount extends Activity {

    private TextView txtGoToEraEdtaPage, txtERAMember;
    private EditText editRegName;
    private EditText editRegLastName;
    private EditText editRegCountry;
    private EditText editRegCity;
    private EditText txtRegEmail;
    private TextView txtBadgeNo;

    /**
     * Flags from the last code-0 reply. HandleUserData reads JSON null or an absent key as 0, and
     * only a value of 1 later turns the matching preference on.
     */
    private int dlgRegEmats, userERAMember;
    /**
     * Working copy of the profile shown on screen. It is filled from preferences (offline, or
     * codes 1 and 2) or from the server reply. badgeNo and userCountryId are also rewritten by
     * RequestUserData on its background thread before the request goes out.
     */
    private String userName, userAddress, userLastName, userEmail, userCountry, userCity, badgeNo, userCountryId;
    /**
     * Holds the single User built by HandleUserData, which is passed whole to
     * DatabaseHelper.createUser.
     */
    private ArrayList<User> user_data;
    /**
     * Instance wrapper over the app preferences; some flags and the e-point totals are read
     * through static AppPreferences methods instead.
     */
    AppPreferences _appPrefs;

    LinearLayout lytEPointsCount;
    private LinearLayout lytEmaterialsAreRegistered, lytBackToHome;
    private RelativeLayout btnLogOut;
    TextView noAvailableEPoints, noUsedEPoints;
    private Button btnViewEpointsPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);

        // Finishes this instance when it is not the task root and was started by a launcher MAIN
        // intent, that is, a launcher tap that reached a task already holding other activities.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }

        // Built from the application context, so it is not tied to this activity's lifetime.
        _appPrefs = new AppPreferences(getApplicationContext());

        lytBackToHome = (LinearLayout) findViewById(R.id.lytBackToHome);
        btnLogOut = (RelativeLayout) findViewById(R.id.btnLogOut);
        txtGoToEraEdtaPage = (TextView) findViewById(R.id.txtGoToEraEdtaPage);
        lytEmaterialsAreRegistered = (LinearLayout) findViewById(R.id.lytEmaterialsAreRegistered);

        editRegName = (EditText) findViewById(R.id.txtRegName);
        editRegLastName = (EditText) findViewById(R.id.txtRegLastName);
        editRegCountry = (EditText) findViewById(R.id.txtRegCountry);
        editRegCity = (EditText) findViewById(R.id.txtRegCity);

        txtRegEmail = (EditText) findViewById(R.id.txtRegEmail);
        txtBadgeNo = (TextView) findViewById(R.id.txtBadgeNo);
        btnViewEpointsPage = (Button) findViewById(R.id.btnViewEpointsPage);
        txtERAMember = (TextView) findViewById(R.id.txtERAMember);

        noAvailableEPoints = (TextView) findViewById(R.id.noAvailableEPoints);
        noUsedEPoints = (TextView) findViewById(R.id.noUsedEPoints);
        lytEPointsCount = (LinearLayout) findViewById(R.id.lytEPointsCount);

        // The e-materials block shows only when the e-materials terms were accepted.
        // HandleUserData can change that flag later, but this visibility is set only once, here.
        lytEmaterialsAreRegistered.setVisibility(_appPrefs.isTandCEmatAccepted() ? View.VISIBLE : View.GONE);

        // The dialog is dismissed once RequestUserData's reply is handled, or at the end of this
        // else branch.
        Utilities.showProgressDialog(this);
        // Online, the request runs off the UI thread and its reply fills the fields later.
        // Offline, the fields are filled at once from the last values saved in preferences, which
        // HandleUserData writes after each code-0 reply.
        if (Utilities.isInternetAvailable()) {
            String REG_URL = Utilities.address + "getUserByBadgeCountry";
            new RequestUserData().execute(REG_URL);
        } else {
            userName = _appPrefs.getUserName();
            userLastName = _appPrefs.getUserLastName();
            userCountry = _appPrefs.getCountryName();
            userCity = _appPrefs.getUserCity();
            userEmail = _appPrefs.getUserEmail();
            badgeNo = _appPrefs.getBadgeNo();
            userCountryId = Integer.toString(_appPrefs.getCountryId());

            if (_appPrefs.getUserEmail().equals(""))
                _appPrefs.saveUserEmail(userEmail);

            // Membership and badge are both read from preferences; the badge shown here is never
            // taken from a server reply.
            txtERAMember.setText((_appPrefs.isERAEDTAMember()) ? "Yes" : "No");
            txtBadgeNo.setText(_appPrefs.getBadgeNo());

            editRegName.setText(userName);
            editRegLastName.setText(userLastName);
            editRegCountry.setText(userCountry);
            editRegCity.setText(userCity);
            txtRegEmail.setText(userEmail);
            Utilities.dismissProgressDialog();
        }

        // User EPoints - taken from preferences.
        if (AppPreferences.getUserEpointsEarned() == 0 && AppPreferences.getUserEpointsSpent() == 0) {
            // When there is no e-point activity at all, the counters are hidden. Because they are
            // INVISIBLE rather than GONE, their space stays in the layout.
            lytEPointsCount.setVisibility(View.INVISIBLE);
        }
        else {
            lytEPointsCount.setVisibility(View.VISIBLE);
            // Available points are earned minus spent: earned 50 and spent 20 show 30 available
            // and 20 used.
            noAvailableEPoints.setText(Integer.toString(AppPreferences.getUserEpointsEarned() - AppPreferences.getUserEpointsSpent()));
            noUsedEPoints.setText(Integer.toString( AppPreferences.getUserEpointsSpent()) );
        }

        /**
         * Go back to home page
         */
        lytBackToHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isPressed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent mainIntent = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(mainIntent);

                    txtGoToEraEdtaPage.setBackgroundColor(Color.WHITE);
                    isPressed = true;
                }
                return isPressed;
            }
        });

        // Log-out only asks for confirmation here; the clearing itself happens in the first button
        // of showMessage.
        btnLogOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isPressed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnLogOut.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Two-button confirmation: "Yes" goes on btn1, which logs out, and "No" goes
                    // on btn2, which only closes the dialog.
                    showMessage(ActivityMyAccount.this, "Logging out will clear all your app data. Are you sure that you want to do that? ", true, "Yes", "No");
                    btnLogOut.setBackgroundColor(Color.WHITE);
                    isPressed = true;
                }
                return isPressed;
            }
        });

        // Unlike the back and log-out buttons, this one also handles ACTION_CANCEL. That restores
        // the normal blue and white look when the gesture is taken away, for example by a
        // scrolling parent.
        btnViewEpointsPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isPressed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnViewEpointsPage.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    btnViewEpointsPage.setTextColor(Color.BLACK);
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnViewEpointsPage.setBackgroundColor(Color.parseColor("#0074c9"));
                    btnViewEpointsPage.setTextColor(Color.WHITE);
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release opens the earn-e-points screen and restores the unpressed colours;
                    // this activity is not finished, so it stays in the back stack.
                    Intent mainIntent = new Intent(getApplicationContext(), ActivityEmaterialsEarnEPoints.class);
                    startActivity(mainIntent);

                    btnViewEpointsPage.setBackgroundColor(Color.parseColor("#0074c9"));
                    btnViewEpointsPage.setTextColor(Color.WHITE);
                    isPressed = true;
                }
                return isPressed;
            }
        });

        /**
         * Go to ERA EDTA page
         */
        txtGoToEraEdtaPage.setOnTouchListener(new View.OnTouchListener() {
            // Same press, cancel and release pattern as the e-points button, with a white resting
            // background; release opens the ERA-EDTA membership screen.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isPressed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txtGoToEraEdtaPage.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    txtGoToEraEdtaPage.setBackgroundColor(Color.WHITE);
                    isPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to ActivityEraEdtaMembership Activity.");
                    Intent mainIntent = new Intent(getApplicationContext(), ActivityEraEdtaMembership.class);
                    startActivity(mainIntent);

                    txtGoToEraEdtaPage.setBackgroundColor(Color.WHITE);
                    isPressed = true;
                }
                return isPressed;
            }
        });
    }

    /**
     * Builds and shows a custom dialog with the given text and button labels. The buttons' actions
     * do not depend on the message: releasing btn1 always performs the full log-out, and releasing
     * btn2 only dismisses the dialog. Passing twoButtons as false hides btn2 and its divider,
     * leaving the log-out action as the only choice.
     */
    public void showMessage(Context context, String message, boolean twoButtons, String button1Txt, String button2Txt) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.popup_message);
        final TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
        final Button btn1 = (Button) dialog.findViewById(R.id.btnMessage1);
        final Button btn2 = (Button) dialog.findViewById(R.id.btnMessage2);
        final LinearLayout lytVerticalGrayLine = (LinearLayout) dialog.findViewById(R.id.lytVerticalGrayLine);

        text.setText(message);
        btn1.setText(button1Txt);
        btn2.setText(button2Txt);

        // Hide 2nd button, if we just want to have 1 button for the message.
        if (!twoButtons) {
            lytVerticalGrayLine.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
        }

        btn1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starts true, so down and up are claimed. Cancel and any other action, such as a
                // move, return false and fall through to the button's own handling.
                boolean isPressed = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn1.setBackgroundColor(Color.parseColor("#0076be"));
                    btn1.setTextColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btn1.setBackgroundColor(Color.WHITE);
                    btn1.setTextColor(Color.BLACK);
                    isPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Logging out");
                    // Log-out runs in this order: progress dialog up, preferences cleared, user
                    // table dropped and the database closed, confirmation dismissed, then the home
                    // screen started and this activity finished.
                    Utilities.showProgressDialog(ActivityMyAccount.this);

                    AppPreferences.clearUserPreferences();
                    // context is the one passed to showMessage; the only caller passes this
                    // activity.
                    DatabaseHelper db = new DatabaseHelper(context);
                    db.dropTableUser();
                    db.close();

                    // The confirmation is dismissed before finish(), so its window closes ahead of
                    // the activity.
                    dialog.dismiss();

                    Intent mainIntent = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(mainIntent);
                    // The account shown is gone, so this screen closes with its progress dialog.
                    Utilities.dismissProgressDialog();
                    finish();
                } else {
                    isPressed = false;
                }
                return isPressed;
            }
        });

        btn2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same claim rules as btn1, but its release only closes the dialog and leaves
                // every stored value as it was.
                boolean isPressed = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn2.setBackgroundColor(Color.parseColor("#0076be"));
                    btn2.setTextColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btn2.setBackgroundColor(Color.WHITE);
                    btn2.setTextColor(Color.BLACK);
                    isPressed = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "We said NO.");
                    dialog.dismiss();
                } else {
                    isPressed = false;
                }
                return isPressed;
            }
        });

        dialog.show();
    }

    /**
     * Runs the profile request. doInBackground runs on a worker thread and returns the raw reply
     * body or null; onPostExecute runs on the UI thread, decodes the reply and updates the views.
     * The progress dialog opened in onCreate is closed in onPostExecute.
     */
    class RequestUserData extends AsyncTask<String, String, String> {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        protected String doInBackground(String... uri) {
            String REG_URL = Utilities.address + "getUserByBadgeCountry";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(REG_URL);
            String entityResponse = null;

            // Read on the worker thread and written into the activity's fields, which the UI
            // thread also uses once the reply arrives.
            badgeNo = _appPrefs.getBadgeNo();
            userCountryId = Integer.toString(_appPrefs.getCountryId());

            try {
                // A missing or empty stored badge is sent as "0", so the server still receives a
                // badge field.
                if (badgeNo == null || badgeNo.isEmpty()) {
                    badgeNo = "0";
                }

                // Posted as a URL-encoded form with two fields, badge and country_id; a stored
                // country id of 12, for example, goes out as country_id=12.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("badge", badgeNo));
                nameValuePairs.add(new BasicNameValuePair("country_id", userCountryId));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                Log.d("EDTA", "Get the HTTP status");

                // Only HTTP 200 yields a body. The whole entity is buffered and turned into a
                // String with the platform default charset.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    entityResponse = out.toString();

                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    // Any other status closes the response stream and throws. The catch below
                    // turns that into a null result, the same as a network or encoding failure.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                Log.d("EDTA", "Couldn't make a successful request!");
            }
            // Null means there was no usable reply. A 200 with any body, even an error payload, is
            // returned as text for onPostExecute to judge.
            return entityResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result leaves the screen as it is.
            if (result != null) {
                try {
                    // The reply must be a JSON object with an int "code". A missing code, or a
                    // body that is not JSON, throws and is only logged.
                    JSONObject jsonResponse = new JSONObject(result);
                    int code = jsonResponse.getInt("code");

                    // Code 0: user data received.
                    if (code == 0) {
                        // The body is parsed a second time here; HandleUserData reads only its
                        // "data" object.
                        HandleUserData(new JSONObject(result));
                    }

                    // Codes 1 and 2: show the user data stored in preferences.
                    if (code == 1 || code == 2) {
                        Log.d("EDTA", "Got code 1 or 2");

                        // Same preference fallback as the offline branch of onCreate. Codes other
                        // than 0, 1 and 2 change nothing on screen.
                        userName = _appPrefs.getUserName();
                        userLastName = _appPrefs.getUserLastName();
                        userCountry = _appPrefs.getCountryName();
                        userCity = _appPrefs.getUserCity();
                        userEmail = _appPrefs.getUserEmail();
                        badgeNo = _appPrefs.getBadgeNo();
                        userCountryId = Integer.toString(_appPrefs.getCountryId());

                        if (_appPrefs.getUserEmail().equals(""))
                            _appPrefs.saveUserEmail(userEmail);

                        txtERAMember.setText((_appPrefs.isERAEDTAMember()) ? "Yes" : "No");
                        txtBadgeNo.setText(_appPrefs.getBadgeNo());

                        editRegName.setText(userName);
                        editRegLastName.setText(userLastName);
                        editRegCountry.setText(userCountry);
                        editRegCity.setText(userCity);
                        txtRegEmail.setText(userEmail);
                    }
                } catch (JSONException jsone) {
                    Log.d("EDTA", "Couldn't successfully parse the JSON response!");
                } catch (Exception ioe) {
                    Log.d("EDTA", "" + ioe.getMessage());
                }
            }
            // Every reply closes the progress dialog, a failed or unreadable one included.
            Utilities.dismissProgressDialog();
        }
    }

    /**
     * Fills a User from the "data" object, stores it in the user table and in preferences, then
     * shows it on screen. Optional int keys that hold JSON null become 0, and absent keys leave
     * the User default. The direct reads further down are required, though. If any of those keys
     * is missing, a JSONException is thrown before the database or preferences are written, and
     * the screen keeps its fields; the caller still closes the progress dialog.
     */
    public void HandleUserData(JSONObject jsonResponse){

        try{
            JSONObject jUserObject = jsonResponse.getJSONObject("data");

            // A fresh list on each call, so only the one user from this reply goes to createUser.
            user_data = new ArrayList<User>();
            User user = new User();

            if(jUserObject.has("dlgDelegateId")) user.setDelegate_id( jUserObject.getInt("dlgDelegateId") );
            if(jUserObject.has("dlgDelgateName")) user.setName( jUserObject.getString("dlgDelgateName") );
            if(jUserObject.has("dlgDelgateLastname")) user.setLast_name( jUserObject.getString("dlgDelgateLastname") );

            // A value that is present but not a number makes getInt throw. That aborts the whole
            // method before anything is saved, the same as a missing required key.
            if(jUserObject.has("id_group") && jUserObject.isNull("id_group")) user.setId_group(0);
            if(jUserObject.has("id_group") && !jUserObject.isNull("id_group")) user.setId_group(jUserObject.getInt("id_group"));

            if(jUserObject.has("id_title") && jUserObject.isNull("id_title")) user.setId_title(0);
            if(jUserObject.has("id_title") && !jUserObject.isNull("id_title")) user.setId_title(jUserObject.getInt("id_title"));

            if(jUserObject.has("id_degree") && jUserObject.isNull("id_degree")) user.setId_degree(0);
            if(jUserObject.has("id_degree") && !jUserObject.isNull("id_degree")) user.setId_degree(jUserObject.getInt("id_degree"));

            if(jUserObject.has("dept")) user.setDept( jUserObject.getString("dept") );
            if(jUserObject.has("institution")) user.setInstitution( jUserObject.getString("institution") );
            if(jUserObject.has("address1")) user.setAddress1( jUserObject.getString("address1") );
            if(jUserObject.has("address2")) user.setAddress2( jUserObject.getString("address2") );
            if(jUserObject.has("zip")) user.setZip( jUserObject.getString("zip") );
            if(jUserObject.has("city")) user.setCity( jUserObject.getString("city") );
            if(jUserObject.has("state")) user.setState( jUserObject.getString("state") );

            if(jUserObject.has("id_country") && jUserObject.isNull("id_country")) user.setId_country(0);
            if(jUserObject.has("id_country") && !jUserObject.isNull("id_country")) user.setId_country(jUserObject.getInt("id_country"));

            if(jUserObject.has("email")) user.setEmail( jUserObject.getString("email") );
            if(jUserObject.has("certificate")) user.setCertificate( jUserObject.getString("certificate") );

            if(jUserObject.has("dlgBadge") && jUserObject.isNull("dlgBadge")) user.setBadge(0);
            if(jUserObject.has("dlgBadge") && !jUserObject.isNull("dlgBadge")) user.setBadge(jUserObject.getInt("dlgBadge"));

            if(jUserObject.has("id_payment") && jUserObject.isNull("id_payment")) user.setId_payment(0);
            if(jUserObject.has("id_payment") && !jUserObject.isNull("id_payment")) user.setId_payment(jUserObject.getInt("id_payment"));

            if(jUserObject.has("id_transaction")) user.setId_transaction( jUserObject.getString("id_transaction") );

            if(jUserObject.has("isregistered") && jUserObject.isNull("isregistered")) user.setIs_registered(0);
            if(jUserObject.has("isregistered") && !jUserObject.isNull("isregistered")) user.setIs_registered( jUserObject.getInt("isregistered") );

            if(jUserObject.has("date")) user.setDate( jUserObject.getString("date") );
            if(jUserObject.has("dlgRfid")) user.setRfid( jUserObject.getString("dlgRfid") );
            if(jUserObject.has("dlgVisitShire") && jUserObject.isNull("dlgVisitShire")) user.setVisit_shire(0);
            if(jUserObject.has("dlgVisitShire") && !jUserObject.isNull("dlgVisitShire")) user.setVisit_shire( jUserObject.getInt("dlgVisitShire") );
            if(jUserObject.has("dlgVisitDKE") && jUserObject.isNull("dlgVisitDKE")) user.setVisit_dke(0);
            if(jUserObject.has("dlgVisitDKE") && !jUserObject.isNull("dlgVisitDKE")) user.setVisit_dke( jUserObject.getInt("dlgVisitDKE") );
            if(jUserObject.has("dlgVisitDSA") && jUserObject.isNull("dlgVisitDSA")) user.setVisit_dsa(0);
            if(jUserObject.has("dlgVisitDSA") && !jUserObject.isNull("dlgVisitDSA")) user.setVisit_dsa( jUserObject.getInt("dlgVisitDSA") );

            if(jUserObject.has("dlgIsERAMember") && jUserObject.isNull("dlgIsERAMember")) user.setIs_era_member(0);
            if(jUserObject.has("dlgIsERAMember") && !jUserObject.isNull("dlgIsERAMember")) user.setIs_era_member( jUserObject.getInt("dlgIsERAMember") );

            if(jUserObject.has("dlgVisitSHS") && jUserObject.isNull("dlgVisitSHS")) user.setVisit_shs(0);
            if(jUserObject.has("dlgVisitSHS") && !jUserObject.isNull("dlgVisitSHS")) user.setVisit_shs( jUserObject.getInt("dlgVisitSHS") );

            if(jUserObject.has("dlgVisitApp") && jUserObject.isNull("dlgVisitApp")) user.setVisit_app(0);
            if(jUserObject.has("dlgVisitApp") && !jUserObject.isNull("dlgVisitApp")) user.setVisit_app( jUserObject.getInt("dlgVisitApp") );

            if(jUserObject.has("dlgRegEmats") && jUserObject.isNull("dlgRegEmats")) user.setReg_emats(0);
            if(jUserObject.has("dlgRegEmats") && !jUserObject.isNull("dlgRegEmats")) user.setReg_emats( jUserObject.getInt("dlgRegEmats") );

            if(jUserObject.has("dlgIsHealthPro") && jUserObject.isNull("dlgIsHealthPro")) user.setIs_health_pro(0);
            if(jUserObject.has("dlgIsHealthPro") && !jUserObject.isNull("dlgIsHealthPro")) user.setIs_health_pro( jUserObject.getInt("dlgIsHealthPro") );

            user_data.add(user);

            userName = jUserObject.getString("dlgDelgateName");
            userLastName = jUserObject.getString("dlgDelgateLastname");
            userCity = jUserObject.getString("city");
            userAddress = jUserObject.getString("address1");
            // isNull is also true for a missing key, so an absent or null membership flag gives 0
            // here rather than an exception; the same holds for dlgRegEmats below.
            userERAMember = (!jUserObject.isNull("dlgIsERAMember")) ? jUserObject.getInt("dlgIsERAMember") : 0;
            String userInstitution = jUserObject.getString("institution");
            userEmail = jUserObject.getString("email");

            DatabaseHelper countryDb = new DatabaseHelper(this);
            // id_country must hold a number here, even though the optional block above accepted
            // null. The country name shown is looked up in the local country table by that id.
            userCountryId = Integer.toString( jUserObject.getInt("id_country") );
            userCountry = countryDb.getThatCountryName( jUserObject.getInt("id_country") );

            dlgRegEmats = (!jUserObject.isNull("dlgRegEmats")) ? jUserObject.getInt("dlgRegEmats") : 0;
            // The health-pro and app-visit flags come from the User already filled above, so an
            // absent or null key reads as whatever the User held, or 0.
            int dlgIsHealthPro = user.getIs_health_pro();

            int delVisitedApp = user.getVisit_app();

            Log.d("EDTA", "Going to Registration part 2 Activity.");

            DatabaseHelper Database = new DatabaseHelper(this);
            // The user row is written before preferences. If createUser throws, the catch below
            // skips the preference writes and the screen update.
            Database.createUser(user_data);
            Database.close();

            // Save the user data in Application Preferences
            _appPrefs.saveUserName(userName);
            _appPrefs.saveUserLastName(userLastName);
            _appPrefs.saveUserAddress(userAddress);
            _appPrefs.saveUserCity(userCity);
            _appPrefs.saveUserInstitution(userInstitution);
            _appPrefs.saveUserEmail(userEmail);
            _appPrefs.saveCountryName(userCountry);
            // The id is turned back into an int from the string built above, so "12" becomes 12.
            _appPrefs.saveCountryId(Integer.parseInt(userCountryId));

            // Set the preferences here.
            AppPreferences.setIsUserHCProf((dlgIsHealthPro == 1));
            AppPreferences.setAppVisited((delVisitedApp == 1));
            AppPreferences.setTandCEmatAccepted((dlgRegEmats == 1));
            AppPreferences.setIsERAEDTAMember((userERAMember == 1));

            // Membership is read back from the preference just written. The badge still comes from
            // the stored preference, not from dlgBadge.
            txtERAMember.setText((_appPrefs.isERAEDTAMember()) ? "Yes" : "No");
            txtBadgeNo.setText(_appPrefs.getBadgeNo());

            editRegName.setText(userName);
            editRegLastName.setText(userLastName);
            editRegCountry.setText(userCountry);
            editRegCity.setText(userCity);
            txtRegEmail.setText(userEmail);
        } catch(Exception jsone) {
            // Any failure, whether JSON or database, is printed and swallowed; the caller then
            // closes the progress dialog as usual.
            jsone.printStackTrace();
        }
    }
}
