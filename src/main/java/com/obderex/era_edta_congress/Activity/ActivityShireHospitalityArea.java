/*
 * Shows a static screen from its layout; its only handler is the back control, which opens
 * ActivitySponsoredServices.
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

import com.obderex.era_edta_congress.R;

public class ActivityShireHospitalityArea extends Activity {
	
	
	private LinearLayout lytBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shire_hospitality_area);
		
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				// ACTION_DOWN shows the pressed drawable and returns true so this view also gets
				// the ACTION_UP. That ACTION_UP resets the background to white and opens a new
				// ActivitySponsoredServices; other actions return false.
				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to SponsoredServices Activity.");
					Intent home = new Intent(getApplicationContext(), ActivitySponsoredServices.class);
					lytBack.setBackgroundColor(Color.WHITE);
					startActivity(home);
					result = true;
				}

				return result;
			}
		});
	}

}
