/*
 * Shows a confirmation screen for ordering a talk's e-materials and sends the order to the server.
 * onCreate reads the talk id, speaker id, title and an online flag from the launching intent,
 * looks up the speaker's name in the local database and fills the two text views. Pressing confirm
 * shows a progress dialog. On release, RequestEmatOrder runs only if the device is online now and
 * the flag is set; otherwise the dialog closes with an offline message. The task posts the order
 * as JSON and returns the response body or null, and onPostExecute picks the message to show and
 * dismisses the progress dialog.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class ActivityEmaterialsOrderConfirm extends Activity {
    private LinearLayout lytBack;
    private RelativeLayout btnHome;
    private AppPreferences _appPrefs;
    /**
     * Read from the intent; talkId below holds its decimal string form for the JSON payload.
     */
    int talk_id;
    int speaker_id;
    String talkId;
    Button btnConfirm;
    /**
     * Stays null when the database has no row for speaker_id.
     */
    String speakerFullName;
    String title;
    /**
     * Bundle.getBoolean gives false for a missing key, so without this extra every confirm attempt
     * ends in the offline message.
     */
    boolean thereWasInternet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_materials_order_confirmation);

        Intent intent = getIntent();
        _appPrefs = new AppPreferences(getApplicationContext());

        // getExtras() must not be null here; a missing int key reads as 0.
        talk_id = intent.getExtras().getInt("talk_id");
        speaker_id = intent.getExtras().getInt("speaker_id");
        title = intent.getExtras().getString("title");

        thereWasInternet = intent.getExtras().getBoolean("there_was_internet");

        talkId = Integer.toString(talk_id);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);

        TextView txtTalkTitle = (TextView) findViewById(R.id.txtTalkTitle);
        TextView txtSpeaker = (TextView) findViewById(R.id.txtSpeaker);

        DatabaseHelper db = new DatabaseHelper(ActivityEmaterialsOrderConfirm.this);
        ArrayList<Speakers> Speaker = db.getThatSpeaker(speaker_id);
        if (!Speaker.isEmpty()) {
            // Last name comes first, then the first name, joined by one space.
            speakerFullName = Speaker.get(0).getLast_name() + " " + Speaker.get(0).getName();
        }
        // The helper is only needed for this single lookup, so it is closed right away.
        db.close();

        txtSpeaker.setText(speakerFullName);
        txtTalkTitle.setText(title);


        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                // Returning true on ACTION_DOWN is what lets this listener receive the matching
                // ACTION_UP; other actions return false and leave the pressed background in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    result = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent emat = new Intent(getApplicationContext(),ActivityEmaterialsOrderReview.class);
                    startActivity(emat);
                    // The white background is restored after navigating, so the control looks
                    // unpressed when this screen is shown again.
                    lytBack.setBackgroundColor(Color.WHITE);
                    result = true;
                }
                return result;
            }
        });

        btnHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    result = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                    btnHome.setBackgroundColor(Color.WHITE);
                    result = true;
                }
                return result;
            }
        });

        btnConfirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // The dialog opens on press, so each release path must close it: the offline
                // branch below closes it directly, and the online branch closes it in
                // onPostExecute.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utilities.showProgressDialog(ActivityEmaterialsOrderConfirm.this);
                    result = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Both conditions are required: the network must be reachable now, and the
                    // earlier screen must have reported a connection through the intent flag.
                    if(Utilities.isInternetAvailable() && thereWasInternet)
                    {
                        new RequestEmatOrder().execute(Utilities.address + "newOrderByDelegateId");
                        result = true;
                    }
                    else{

                        Utilities.dismissProgressDialog();
                        Utilities.Message(ActivityEmaterialsOrderConfirm.this, "Please go online to confirm your order.");
                    }
                }
                return result;
            }
        });


    }


    /**
     * Unlike Utilities.Message, this dialog's close button also opens the order review screen, so
     * it is used only after a successful order.
     */
    public void Message(Context context, String message)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.alert_message);

        TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
        text.setText(message);

        Button dialogButton = (Button) dialog.findViewById(R.id.btnCloseThisMessage);
        // if button is clicked, open the order review and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emat = new Intent(getApplicationContext(),ActivityEmaterialsOrderReview.class);
                startActivity(emat);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs the HTTP POST off the UI thread and hands the body, or null on any failure, to
     * onPostExecute on the UI thread.
     */
    class RequestEmatOrder extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            // The request target is set here from Utilities.address plus the endpoint name.
            String requestURL = Utilities.address + "confirmOrderByDelegateId";

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            httppost = new HttpPost(requestURL);

            String responseString = null;
            // Gives a 24-hour timestamp in the device's default time zone, in the order year,
            // month, day, hour, minute, second.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date hereNow = new Date();

            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

                Log.d("EDTA", "delId = " + Integer.toString(_appPrefs.getUserId()) + ", talkId = " + talkId);

                // Built by string concatenation, so every value is sent as a JSON string. For user
                // id 42 and talk 7 the payload is
                // {"delId":"42","talkId":"7","date":"<timestamp>","status":"1"}.
                String json = "{\"delId\":\"" + Integer.toString(_appPrefs.getUserId()) + "\",\"talkId\":\"" + talkId + "\",\"date\":\"" + dateFormat.format(hereNow) + "\",\"status\":\"1\"}";

                Log.d("EDTA", json);

                // The whole JSON text goes out as a single URL-encoded form field named data.
                nameValuePairs.add(new BasicNameValuePair("data", json));

                // Add your data
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                Log.d("EDTA", "Get the HTTP status");
                // Only HTTP 200 reads the body. Any other status closes the content stream and
                // throws, and the catch below turns that into a null result.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (Exception e) {
                // Network, encoding and status failures all end here, leaving responseString null.
                Log.d("EDTA", "Couldn't make a successful request!");
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (response != null) {
                    Log.d("EDTA", response);

                    // A body of exactly "0" counts as a refused order. Any other non-null body,
                    // even an empty one, is treated as success and shows the debit message.
                    if(response.equals("0")){
                        Utilities.Message(ActivityEmaterialsOrderConfirm.this, "Something went wrong. Please try again and if the issue continues, please visit the Digital Service Area in the entrance hall.");
                    }else{
                        Message(ActivityEmaterialsOrderConfirm.this, "1 e-point has been debited from your account.");
                    }

                    // The progress dialog opened on press is closed here once the outcome is
                    // known, whichever message was shown.
                    Utilities.dismissProgressDialog();
                    lytBack.setBackgroundColor(Color.WHITE);
                } else {
                    // A failed request closes the dialog too, with the message of a refused order.
                    Utilities.dismissProgressDialog();
                    Utilities.Message(ActivityEmaterialsOrderConfirm.this, "Something went wrong. Please try again and if the issue continues, please visit the Digital Service Area in the entrance hall.");
                }

            } catch (Exception e) {
                // Errors while showing the result are only logged. If one occurs before the
                // dismiss call, the progress dialog stays open.
                Log.d("EDTA", "" + e.getMessage());
            }
        }
    }


}
