/*
 * Shows the OneKey terms and returns to ActivityRegistrationStep3Part2, storing the decision
 * through AppPreferences.setTandCOneKeyAccepted: false for Cancel and true for Accept. Both
 * buttons tint their label blue with white text while pressed. They restore white with black text
 * on release or cancel, and they act only on ACTION_UP.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.R;

public class ActivityTandCOneKey extends Activity {

    private LinearLayout btnCancel;
    private RelativeLayout btnAccept;
    /**
     * Labels inside the two buttons. Press feedback recolours these labels rather than the touched
     * container.
     */
    private TextView cancel;
    private TextView accept;

    AppPreferences _appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tandc_onekey);

        _appPrefs = new AppPreferences(getApplicationContext());

        btnCancel = (LinearLayout) findViewById(R.id.btnCancel);
        btnAccept = (RelativeLayout) findViewById(R.id.btnAccept);

        cancel = (TextView) findViewById(R.id.btnCancelTxt);
        accept = (TextView) findViewById(R.id.btnAcceptTxt);

        btnCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                // Logs the raw action code of every event, for example 0 for down and 1 for up.
                Log.d("EDTA",String.valueOf(event.getAction()));
                // Returning true here claims the gesture so the later ACTION_UP is delivered to
                // this listener.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel.setBackgroundColor(Color.parseColor("#0076be"));
                    cancel.setTextColor(Color.WHITE);
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.d("EDTA","Action Cancel");
                    cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    cancel.setTextColor(Color.BLACK);
                    result = false;
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Button cancel pressed. Going back to RegistrationStep3pt2 Activity.");
                    cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                    cancel.setTextColor(Color.BLACK);

                    Intent backToReg = new Intent(getApplicationContext(), ActivityRegistrationStep3Part2.class);
                    // Both buttons open the same screen with no extras, so this flag is the only
                    // thing that tells the two outcomes apart.
                    AppPreferences.setTandCOneKeyAccepted(false);
                    startActivity(backToReg);
                }else{
                    // Moves and other actions return false and leave the colours unchanged.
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
                    accept.setBackgroundColor(Color.parseColor("#0076be"));
                    accept.setTextColor(Color.WHITE);
                }else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    accept.setBackgroundColor(Color.parseColor("#ffffff"));
                    accept.setTextColor(Color.BLACK);
                    result = false;
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Button accept pressed. Going to RegistrationStep3pt2 Activity.");
                    accept.setBackgroundColor(Color.parseColor("#ffffff"));
                    accept.setTextColor(Color.BLACK);

                    Intent backToReg = new Intent(getApplicationContext(), ActivityRegistrationStep3Part2.class);
                    AppPreferences.setTandCOneKeyAccepted(true);
                    startActivity(backToReg);
                }else{
                    result = false;
                }
                return result;
            }
        });
    }
}
