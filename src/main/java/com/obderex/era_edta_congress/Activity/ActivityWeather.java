/*
 * Shows a weather page whose only logic is two header buttons, both of which open ActivityHome on
 * release.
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

import com.obderex.era_edta_congress.R;

public class ActivityWeather extends Activity{
	
	LinearLayout lytBack;
	RelativeLayout btnHome;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);

		// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view, so
		// ACTION_UP can start ActivityHome. The pressed drawable is set on DOWN and left in place
		// on release. Other actions return false.
		lytBack.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					lytBack.setBackgroundResource(R.drawable.gradient_button_pressed_left);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);       	
					startActivity(home);
				}else{
					handled = false;
				}
				
				return handled;
			}
		});

		// Same pattern as the back button, but the release also resets the background to
		// transparent before starting ActivityHome.
		btnHome.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					btnHome.setBackgroundResource(R.drawable.gradient_button_pressed_right);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);       	
					btnHome.setBackgroundColor(Color.TRANSPARENT);
					startActivity(home);
				}else{
					handled = false;
				}
				
				return handled;
			}
		});
	}
}
