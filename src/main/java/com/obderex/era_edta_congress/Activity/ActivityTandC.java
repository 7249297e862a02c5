/*
 * Shows the terms and conditions from an HTML string resource, with two touch-driven buttons.
 * Cancelling sends the task to the background. Accepting records acceptance through AppPreferences
 * and opens ActivitySponsoredServices with from set to TandC. Each button's text view turns blue
 * with white text while pressed and returns to white with black text on release or cancel.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.R;

public class ActivityTandC extends Activity {

    // Left button.
    LinearLayout btnLeft;
    // Right button.
    RelativeLayout btnRight;
    // Left text button.
    TextView cancel;
    // Right text button.
    TextView accept;
    // Terms and conditions text.
    TextView txtTandC;
    // Stores whether the terms and conditions were accepted.
    AppPreferences _appPrefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tandc);

        btnLeft = (LinearLayout) findViewById(R.id.btnCancel);
        btnRight = (RelativeLayout) findViewById(R.id.btnAccept);
        cancel = (TextView) findViewById(R.id.btnCancelTxt);
        accept = (TextView) findViewById(R.id.btnAcceptTxt);
        txtTandC = (TextView) findViewById(R.id.txtTandC);

        _appPrefs = new AppPreferences(getApplicationContext());

        // Html.fromHtml renders the markup in the string resource as styled text instead of
        // showing the tags literally.
        txtTandC.setText(Html.fromHtml(getString(R.string.edta_tandc_whole)));

        // ACTION_DOWN returns true so the later ACTION_UP arrives. ACTION_CANCEL, sent when the
        // gesture is taken away from this view, restores the colours and returns false without
        // closing.
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel.setBackgroundColor(Color.parseColor("#0076be"));
                    cancel.setTextColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    cancel.setTextColor(Color.BLACK);
                    return false;
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    cancel.setTextColor(Color.BLACK);
                    closeApp();
                } else {
                    return false;
                }
                return true;
            }
        });

        btnRight.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    accept.setBackgroundColor(Color.parseColor("#0076be"));
                    accept.setTextColor(Color.WHITE);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    accept.setBackgroundColor(Color.parseColor("#ffffff"));
                    accept.setTextColor(Color.BLACK);
                    return false;
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to SponsoredServices Activity.");
                    accept.setBackgroundColor(Color.parseColor("#ffffff"));
                    accept.setTextColor(Color.BLACK);
                    // Called through the class rather than _appPrefs, so tandcAccepted is static.
                    // Acceptance is stored before the next screen starts.
                    AppPreferences.tandcAccepted(true);

                    Intent next = new Intent(getApplicationContext(), ActivitySponsoredServices.class);
                    next.putExtra("from", "TandC");
                    startActivity(next);
                } else {
                    return false;
                }
                return true;
            }
        });

    }
    /**
     * Sends the whole task behind other tasks instead of finishing this activity.
     */
    public void closeApp() {
        moveTaskToBack(true);
    }
}
