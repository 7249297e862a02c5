/*
 * Shows the ways to earn e-points and marks, as checkboxes, which ones the stored user has done.
 * onCreate binds the views, attaches this activity as click listener to five rows, hides two
 * registration rows unless _appPrefs.isHCProf() is true, and starts RequestEpointsSummary. That
 * task fetches the user's e-points summary over HTTP on a background thread. Its onPostExecute
 * turns each task's points into a boolean preference, then sets the checkbox images from those
 * preferences. The back and home rows use touch listeners that restyle on press and navigate on
 * release.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/***************************************************************
 * ActivityEmaterialsEarnEPoints - Ways to earn e-points
 *
 ***************************************************************/
public class ActivityEmaterialsEarnEPoints extends Activity implements View.OnClickListener {

    private LinearLayout lytBack; // Back button layout.
    private RelativeLayout btnHome; //Home Button

    /**
     * Task rows on the layout; onClick tells them apart by object identity, so these must hold the
     * exact views registered as listeners.
     */
    LinearLayout edtaCongressDelegate;
    LinearLayout eraEDTAmember;
    LinearLayout visitSHA;
    LinearLayout receiveInfoOnEmatAtDSA;
    LinearLayout registerCongressApp;
    LinearLayout visitSeven;
    LinearLayout registerShireNephrology;
    LinearLayout registerShireKE;
    LinearLayout registerForEmatInfo;

    /**
     * img2 to img9 act as checkboxes: onPostExecute sets each background to a checked or unchecked
     * drawable.
     */
    ImageButton img1, img2, img3, img4, img5, img6, img7, img8, img9;
    /**
     * Created in onCreate before the task starts, because doInBackground reads the user id through
     * it.
     */
    private AppPreferences _appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e_materials_earn_e_points);

        // Get _appPrefs Instance;
        _appPrefs = new AppPreferences(getApplicationContext());


        //Initialize UI Variables
        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);

        edtaCongressDelegate = (LinearLayout) findViewById(R.id.edtaCongressDelegate);
        eraEDTAmember = (LinearLayout) findViewById(R.id.eraEDTAmember);
        visitSHA = (LinearLayout) findViewById(R.id.visitSHA);
        receiveInfoOnEmatAtDSA = (LinearLayout) findViewById(R.id.receiveInfoOnEmatAtDSA);
        registerCongressApp = (LinearLayout) findViewById(R.id.registerCongressApp);
        visitSeven = (LinearLayout) findViewById(R.id.visitSeven);
        registerShireNephrology = (LinearLayout) findViewById(R.id.registerShireNephrology);
        registerShireKE = (LinearLayout) findViewById(R.id.registerShireKE);
        registerForEmatInfo = (LinearLayout) findViewById(R.id.registerForEmatInfo);

        img1 = (ImageButton) findViewById(R.id.img1);
        img2 = (ImageButton) findViewById(R.id.img2);
        img3 = (ImageButton) findViewById(R.id.img3);
        img4 = (ImageButton) findViewById(R.id.img4);
        img5 = (ImageButton) findViewById(R.id.img5);
        img6 = (ImageButton) findViewById(R.id.img6);
        img7 = (ImageButton) findViewById(R.id.img7);
        img8 = (ImageButton) findViewById(R.id.img8);
        img9 = (ImageButton) findViewById(R.id.img9);


        // Only these five rows call onClick; taps on the other rows never reach it.
        eraEDTAmember.setOnClickListener(this);
        visitSHA.setOnClickListener(this);
        receiveInfoOnEmatAtDSA.setOnClickListener(this);
        registerShireNephrology.setOnClickListener(this);
        registerShireKE.setOnClickListener(this);

        // Initial visibility only; onPostExecute may later turn either row visible when the server
        // reports points for it, but never hides it.
        registerShireNephrology.setVisibility(_appPrefs.isHCProf() ? View.VISIBLE : View.GONE);
        registerShireKE.setVisibility(_appPrefs.isHCProf() ? View.VISIBLE : View.GONE);

        // Runs asynchronously, so onPostExecute fires after onCreate has returned and all views
        // above are bound.
        RequestEpointsSummary epoints = new RequestEpointsSummary();
        epoints.execute(Utilities.address + "epointsSummary");

        // Initialize Button Listeners
        lytBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                // ACTION_DOWN shows the pressed drawable; ACTION_UP resets to white and opens
                // ActivityEmaterials. Any other action returns false, so a move or cancel is not
                // consumed.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");

                    lytBack.setBackgroundColor(Color.WHITE);
                    Intent emat = new Intent(getApplicationContext(), ActivityEmaterials.class);
                    startActivity(emat);

                } else {
                    return false;
                }

                return true;
            }
        });

        // Same press and release pattern as the back row, but the release opens ActivityHome.
        btnHome.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);

                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");

                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                    btnHome.setBackgroundColor(Color.WHITE);

                } else {
                    return false;
                }

                return true;
            }
        });

    } // onCreate

    @Override
    public void onClick(View v) {
        if (v == edtaCongressDelegate) {
            Log.d("EDTA", "Dunno where this should lead.Delegate");
        }

        if (v == eraEDTAmember) {
            // Request ERA-EDTA Membership Info
            Intent intent = new Intent(getApplicationContext(), ActivityEraEdtaMembership.class);
            startActivity(intent);
        }

        if (v == visitSHA) {
            // Request Shire Hospitality Area Info
            Intent next = new Intent(getApplicationContext(), ActivityShireHospitalityArea.class);
            startActivity(next);
        }

        if (v == receiveInfoOnEmatAtDSA) {
            // Request E-materials & Digital Services Info
            Intent next = new Intent(getApplicationContext(), ActivityDigitalServiceArea.class);
            startActivity(next);
        }

        if (v == registerCongressApp) {
            Log.d("EDTA", "Dunno where this should lead. regApp");
        }

        if (v == visitSeven) {
            Log.d("EDTA", "Dunno where this should lead. 7");
        }

        // Both registration rows open the same first registration step activity.
        if (v == registerShireNephrology) {
            // Proceeds to Registration on ShireNephrology.com
            Intent next = new Intent(getApplicationContext(), ActivityRegistrationStep3Part1.class);
            startActivity(next);
        }

        if (v == registerShireKE) {
            // Proceeds to Shire Knowledge Exchange Registration.
            Intent next = new Intent(getApplicationContext(), ActivityRegistrationStep3Part1.class);
            startActivity(next);
        }

        if (v == registerForEmatInfo) {
            Log.d("EDTA", "Dunno where this should lead. reg for emat info?");
        }
    }


    /**
     * Background GET of the user's e-points summary; doInBackground returns the body as text, or
     * null, and onPostExecute applies it on the UI thread.
     */
    class RequestEpointsSummary extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // Stays null on a non-200 status or any exception, which onPostExecute treats as
            // nothing to apply.
            String responseStr = null;

            // Build the URL
            String theUrl = Utilities.address + "epointsSummary/" + _appPrefs.getUserId();
            // Create new HTTP Client
            HttpClient httpclient = new DefaultHttpClient();
            // Prepare a HTTP Get
            HttpGet httpget = new HttpGet(theUrl);
            HttpResponse response;
            try {
                // Blocking network call, allowed here only because doInBackground runs off the UI
                // thread.
                response = httpclient.execute(httpget);
                // Check the response status (needs HTTP code 200)
                StatusLine statusLine = response.getStatusLine();
                // Any status but 200 closes the entity stream and throws, landing in the catch
                // below with responseStr still null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    // Let's read the response
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // Decodes the bytes with the platform default charset.
                    responseStr = out.toString();
                } else {
                    // Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                // Every failure is swallowed here; it is logged only when Utilities.debug is set.
                if (Utilities.debug)
                    Log.d("EDTA", "Couldn't make a successful request!");
            }

            return responseStr;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    // The keys are the task titles exactly as written. If getInt throws for any of
                    // them, no preference is written and the catch below closes the dialog.
                    JSONObject epoints_json_obj = new JSONObject(response);
                    // Fetch the e-points of each task
                    int becomeERAEDTA = epoints_json_obj.getInt("Become a member of ERA-EDTA");
                    // Each getInt throws if its key is missing or its value is not a number, so
                    // one absent task aborts the whole update.
                    int visitSHA = epoints_json_obj.getInt("Visit the Shire Hospitality Area");
                    int receiveEMatAtDSA = epoints_json_obj.getInt("Receive an introduction to the e-materials service at the Digital Service Area");
                    int visit7 = epoints_json_obj.getInt("Visit 7 scientific sessions");
                    int regShireNephrology = epoints_json_obj.getInt("Register for ShireNephrology.com");
                    int regKEX = epoints_json_obj.getInt("Register for Shire Knowledge Exchange");
                    int regForInfo = epoints_json_obj.getInt("Register for information on e-materials");

                    // Check if e points is > 0
                    AppPreferences.setIsERAEDTAMember(becomeERAEDTA > 0 ? true : false);
                    // Each setter stores true only for a positive count: 3 points stores true,
                    // while 0 or a negative value stores false.
                    AppPreferences.setHasUserVisitedSHA(visitSHA > 0 ? true : false);
                    AppPreferences.setHasUserEmatInfoAtDSA(receiveEMatAtDSA > 0 ? true : false);
                    AppPreferences.setHasUserVisitedSeven(visit7 > 0 ? true : false);
                    AppPreferences.setNephrologySiteWanted(regShireNephrology > 0 ? true : false);
                    AppPreferences.setDKEWanted(regKEX > 0 ? true : false);
                    AppPreferences.setEmatInfoWanted(regForInfo > 0 ? true : false);

                    // Reveals a row hidden in onCreate when the user already has points for it,
                    // even if isHCProf() was false.
                    if (regShireNephrology > 0)
                        registerShireNephrology.setVisibility(View.VISIBLE);

                    if (regKEX > 0)
                        registerShireKE.setVisibility(View.VISIBLE);


                    // Reads the values just stored back through _appPrefs. img5 uses
                    // isAppVisited(), which this task does not set, so it reflects whatever was
                    // stored before.
                    img2.setBackgroundResource(_appPrefs.isERAEDTAMember() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img3.setBackgroundResource(_appPrefs.hasUserVisitedSHA() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img4.setBackgroundResource(_appPrefs.hasUserEmatInfoAtDSA() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img5.setBackgroundResource(_appPrefs.isAppVisited() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img6.setBackgroundResource(_appPrefs.hasUserVisitedSeven() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img7.setBackgroundResource(_appPrefs.isNephrologySiteWanted() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img8.setBackgroundResource(_appPrefs.isDKEWanted() ? R.drawable.check_box_true : R.drawable.check_box_false);
                    img9.setBackgroundResource(_appPrefs.isEmatInfoWanted() ? R.drawable.check_box_true : R.drawable.check_box_false);

                }
                // Also reached when the response is null, so the dialog closes even when nothing
                // was fetched.
                Utilities.dismissProgressDialog();

            } catch (Exception e) {
                // A parse error skips all preference writes and checkbox updates, then closes the
                // dialog.
                if (Utilities.debug)
                    Log.d("EDTA", "" + e.getMessage());
                Utilities.dismissProgressDialog();
            }

        }
    }


}
