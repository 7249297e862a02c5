package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.R;

/**
 * Serves the Shire Nephrology button.
 */
public class ActivityShireNephrology extends Activity{

    private LinearLayout lytBack;
    /**
     * Synthetic ACTION_UP built in onCreate and replayed on goToSite after Continue. It is static,
     * so each new instance of this screen replaces the one held for the previous instance.
     */
    private static MotionEvent motionEvent;
    private TextView goToSite;
    /**
     * Static, so the state outlives this activity and is shared with any later instance in the
     * same process. Nothing here sets it back to 0, so the popup is shown only once until the
     * process restarts; after it, the link opens the site at once.
     */
    private static int messageNo = 0; //0: first message not yet continued, 1: continued while registered, 2: continued while not registered.
    /**
     * Read only when Continue is pressed, to choose between messageNo 1 and 2. As a static boolean
     * it starts out false.
     */
    private static boolean shireNephrologyregistered;
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shire_nephrology);

        lytBack = (LinearLayout)findViewById(R.id.lytBack);
        goToSite = (TextView)findViewById(R.id.goToSite);

        //Dump a motion event in order to fire the onTouch.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;
        // The event is an ACTION_UP at (0,0) with no meta keys, lifted 100 ms after its down time.
        // It is dispatched straight to goToSite, so it reaches that view's listener even though no
        // finger touched it.
        motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP
                // also reaches this listener.
                boolean action = false;
                //Change background when touched
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    action = true;
                }
                //Release the button and route it to SponsoredServices
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to SponsoredServices Activity.");
                    Intent intentSponsoredServices = new Intent(getApplicationContext(),ActivitySponsoredServices.class);
                    // The pressed drawable is replaced with white before leaving, so the button
                    // does not look pressed when this screen is shown again.
                    lytBack.setBackgroundColor(Color.WHITE);
                    startActivity(intentSponsoredServices);
                    action = true;
                }
                return action;
            }
        });

        goToSite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    action = true;
                }
                //Release the button and show the popup message
                if (event.getAction()==MotionEvent.ACTION_UP) {

                    //Show the popup message only before it has been continued once.
                    if (messageNo == 0){
                        // With messageNo 0, a tap opens the two-button popup. The left button
                        // closes it and the right one opens the site.
                        showMessage(ActivityShireNephrology.this,"You are now entering a Shire website which contains product promotional material",true,"Close","Continue"); //showMessage(...,isItTwoButtons,buttonL,buttonR)
                    }
                    // Later taps open the site at once; the event Continue replays does not, as
                    // Continue has opened the site already.
                    else if (messageNo == 1){
                        if (event != motionEvent) startActivity(new Intent(getApplicationContext(),ActivityShireNephrologySite.class));
                    }
                    else if (messageNo == 2){
                        if (event != motionEvent) startActivity(new Intent(getApplicationContext(),ActivityShireNephrologySite.class));
                    }
                    // ACTION_UP is consumed in every state, even when no popup is shown.
                    action = true;
                }
                return action;
            }
        });
    }

    /**
     * Builds and shows a dialog from popup_message. When twoButtons is false, the right button and
     * the gray divider are hidden, leaving only the left button. The left button only dismisses.
     * The right one opens the site, records the first choice in messageNo and then dismisses.
     */
    public void showMessage(Context context,String msg, boolean twoButtons, String buttonL, String buttonR) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.popup_message);
        TextView txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
        final Button btnMessage1 = (Button)dialog.findViewById(R.id.btnMessage1);
        final Button btnMessage2 = (Button)dialog.findViewById(R.id.btnMessage2);
        LinearLayout lytVerticalGrayLine = (LinearLayout)dialog.findViewById(R.id.lytVerticalGrayLine);

        txtMessage.setText(msg);
        btnMessage1.setText(buttonL);
        btnMessage2.setText(buttonR);

        if (!twoButtons){
            lytVerticalGrayLine.setVisibility(View.GONE);
            btnMessage2.setVisibility(View.GONE);
        }
        btnMessage1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnMessage1.setBackgroundColor(Color.parseColor("#0076be")); //Turn it to dark blue if it is pressed.
                    btnMessage1.setTextColor(Color.WHITE);
                    action = true;
                }
                //Reset the colours when the touch is cancelled.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnMessage1.setBackgroundColor(Color.WHITE);
                    btnMessage1.setTextColor(Color.BLACK);
                    // On cancel the colours go back to black on white and the event is not
                    // consumed. ACTION_UP needs no reset because it dismisses the dialog.
                    action = false;
                }
                //If button is released then close the message.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                    action = true;
                }
                return action;
            }
        });
        btnMessage2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnMessage2.setBackgroundColor(Color.parseColor("#0076be")); //Turn it to dark blue if it is pressed.
                    btnMessage2.setTextColor(Color.WHITE);
                    action = true;
                }
                //Reset the colours when the touch is cancelled.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnMessage2.setBackgroundColor(Color.WHITE);
                    btnMessage2.setTextColor(Color.BLACK);
                    action = false;
                }
                //If button is released then open the site and close the message.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The site activity starts before messageNo changes. messageNo is still set
                    // before the replayed event is dispatched, so that event sees the new state.
                    Intent intentShireNephrologySite = new Intent(getApplicationContext(),ActivityShireNephrologySite.class);
                    startActivity(intentShireNephrologySite);
                    // Only the first Continue moves messageNo off 0. The replayed ACTION_UP then
                    // reaches goToSite's listener with messageNo 1 or 2, so it does not open a
                    // second popup.
                    if (messageNo == 0){
                        if (shireNephrologyregistered){
                            messageNo = 1;
                            goToSite.dispatchTouchEvent(motionEvent); // re-fire goToSite when registered
                        }
                        else{
                            messageNo = 2; // re-fire goToSite when not registered
                            goToSite.dispatchTouchEvent(motionEvent);
                        }
                    }

                    // Dismissed last, after the site activity has been started.
                    dialog.dismiss();
                    action = true;
                }
                return action;
            }
        });
        dialog.show();
    }
}
