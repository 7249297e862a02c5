/*
 * Presents the app features screen with three exits: a left button to ActivityHome, a continue
 * button to ActivityRegistration, and an image button that opens ActivityAppVideo. The left and
 * continue paths both store showAppFeaturesLater(true) through AppPreferences before starting the
 * next screen. The video path touches no preference. Every control claims ACTION_DOWN and acts on
 * ACTION_UP.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.R;

public class ActivityAppFeatures extends Activity {
	
	RelativeLayout btnLeft;
	RelativeLayout btnRight;
	AppPreferences _appPrefs;
	ImageButton goToVideo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.app_features);
        
        btnLeft = (RelativeLayout)findViewById(R.id.btnLeft);
        // The right-hand field is bound to the btnContinue id.
        btnRight = (RelativeLayout)findViewById(R.id.btnContinue);
        // Created once here and used by both button listeners below.
        _appPrefs = new AppPreferences(this.getApplicationContext());
        goToVideo = (ImageButton)findViewById(R.id.goToVideo);
        
        btnLeft.setOnTouchListener(new View.OnTouchListener() {

    		boolean flg = false;
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			// Consuming ACTION_DOWN is what lets ACTION_UP be delivered here. MOVE, CANCEL and
    			// other actions fall through and return false.
    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
    				btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
    				flg = true;
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				Log.d("EDTA", "Going to Home Activity.");
    				btnLeft.setBackgroundColor(Color.TRANSPARENT);
    				//Show app features layout later
    				_appPrefs.showAppFeaturesLater(true);
    				Intent i = new Intent(getApplicationContext(), ActivityHome.class);
    				startActivity(i);
    				flg = true;
    			} else {
    				flg= false;
    			}
    			return flg;
    		}
    	});
        

        btnRight.setOnTouchListener(new View.OnTouchListener() {

    		boolean flg = false;
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
    				btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
    				flg = true;
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				Log.d("EDTA", "Going back to Registration Activity.");
    				// This is the same preference call as the left button, so leaving by either
    				// button records true.
    				_appPrefs.showAppFeaturesLater(true);
    				btnRight.setBackgroundColor(Color.TRANSPARENT);
    				Intent i = new Intent(getApplicationContext(), ActivityRegistration.class);
    				startActivity(i);
    				flg = true;
    			} else {
    				flg= false;
    			}
    			return flg;
    		}
    	});
        
        
        
        goToVideo.setOnTouchListener(new View.OnTouchListener() {

    		boolean flg = false;
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			// The video button has no pressed background. ACTION_DOWN is claimed only so that
    			// the later ACTION_UP arrives.
    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
					flg = true;
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				Log.d("EDTA", "Going to AppVideo Activity.");
        			Intent i = new Intent(getApplicationContext(), ActivityAppVideo.class);
        			startActivity(i);
    				flg = true;
    			} else {
    				flg= false;
    			}
    			return flg;
    		}
    	});
	}
}
