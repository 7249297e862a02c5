/*
 * Shows the e-materials terms text and records the user's choice through AppPreferences. Back and
 * Close clear the acceptance flag and open ActivityEmaterials, and Home opens ActivityHome. Accept
 * sets the flag, shows a progress dialog and starts RequestEmatRegistered, which sends a GET
 * carrying the badge number read in onCreate. When that request returns a body, onPostExecute
 * shows a message dialog whose OK button leads to ActivityEmaterials. The progress dialog is
 * closed in onPostExecute after either outcome.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ActivityTandCEMaterials extends Activity {

    /**
     * Read from preferences once in onCreate and appended to the registration URL by the
     * background task, so both run against the same badge value.
     */
    private String userBadge;

    Button btnCancel;
    Button btnAccept;
    TextView txtTandC;

    private LinearLayout lytBack;
    private RelativeLayout btnHome;
    private AppPreferences _appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tandc_e_materials);

        _appPrefs = new AppPreferences(getApplicationContext());

        btnCancel = (Button) findViewById(R.id.btnClose);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        lytBack = (LinearLayout)findViewById(R.id.lytBack);
        btnHome = (RelativeLayout)findViewById(R.id.btnHome);
        txtTandC = (TextView)findViewById(R.id.txtTandC);
        userBadge = _appPrefs.getBadgeNo();
        // The terms string resource is parsed as HTML so its markup renders as formatting instead
        // of appearing as raw tags.
        txtTandC.setText(Html.fromHtml(getString(R.string.edta_tandc_whole)));

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN claims the gesture so the matching ACTION_UP
                // reaches this listener. The action runs only on release, and a cancelled gesture
                // returns false and does nothing.
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    result = false;
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Going to Home Activity.");
                    Intent emat = new Intent(getApplicationContext(), ActivityEmaterials.class);
                    // Cleared before leaving, so going back counts as not accepting, exactly as
                    // Close does.
                    AppPreferences.setTandCEmatAccepted(false);
                    startActivity(emat);

                }else{
                    result = false;
                }
                return result;
            }
        });
        btnHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_pressed_right);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Going to Home Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                }else{
                    result = false;
                }
                return result;
            }
        });

        btnCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                }else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    result = false;
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Going to Home Activity.");
                    Intent emat = new Intent(getApplicationContext(), ActivityEmaterials.class);
                    AppPreferences.setTandCEmatAccepted(false);
                    startActivity(emat);

                }else{
                    result = false;
                }
                return result;
            }
        });

        btnAccept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                }else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    result = false;

                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Accepted TandC.");
                    new RequestEmatRegistered().execute(new String[] {Utilities.address+"delegateRegisteredForEmaterials"});
                    // The task is started before the progress dialog is shown. This order holds
                    // because onPostExecute is posted to the UI thread and cannot run until this
                    // touch handler has returned.
                    Utilities.showProgressDialog(ActivityTandCEMaterials.this);
                    // Set as soon as Accept is released, before the server answers, and it stays
                    // set whatever the request's outcome.
                    AppPreferences.setTandCEmatAccepted(true);
                }else{
                    result = false;
                }
                return result;
            }
        });

    }

    /**
     * Shows msg in a dialog built from alert_message with the dialog_style theme. Callers pass the
     * activity itself, because a Dialog needs an activity-backed context for its window.
     */
    void Message(Context context, String msg){
        final Dialog dialog = new Dialog(context,R.style.dialog_style);
        dialog.setContentView(R.layout.alert_message);

        TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
        text.setText(msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnCloseThisMessage);
        dialogButton.setText("OK");
        // if button is clicked, open the e-materials screen and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emat = new Intent(getApplicationContext(), ActivityEmaterials.class);
                startActivity(emat);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs the registration GET off the UI thread. The result is the response body on HTTP 200 and
     * null on any other status or any exception, and onPostExecute branches on that null.
     */
    class RequestEmatRegistered extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            // The badge becomes the last path segment. For example, badge 12345 gives address +
            // delegateRegisteredForEmaterials/12345.
            String requestURL = Utilities.address+"delegateRegisteredForEmaterials/"+userBadge;
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(requestURL));

                StatusLine statusLine = response.getStatusLine();
                if(Utilities.debug) Log.d("EDTA", "Get the HTTP status Talks.");
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // ByteArrayOutputStream.toString decodes with the platform default charset.
                    // The body is never inspected further; only whether it exists matters.
                    responseString = out.toString();

                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    // A non-200 status is turned into an exception so it shares the catch below,
                    // leaving responseString null.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
            }
            return responseString;


        }

        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);
            try {
                // Any non-null body, even an empty one, counts as success and shows the
                // confirmation.
                if(response!=null)
                {
                    String toShow = "An email will be sent to you shortly with access details to your personal e-materials account.";
                    Message(ActivityTandCEMaterials.this, toShow);

                }
                // Closes the progress dialog opened by the Accept handler, on success and failure
                // alike.
                Utilities.dismissProgressDialog();
            }
            catch (Exception e)
            {
                if(Utilities.debug) Log.d("EDTA", ""+e.getMessage());
            }
        }
    }
}
