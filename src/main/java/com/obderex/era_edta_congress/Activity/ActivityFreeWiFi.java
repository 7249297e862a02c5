/*
 * Shows an information page for the free WiFi service. Only two touch listeners are set: the back
 * control starts ActivitySponsoredServices, and the coverage button highlights on press and opens
 * ActivityFreeWiFiCoverage on release.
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

import com.obderex.era_edta_congress.R;

public class ActivityFreeWiFi extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_shire_wifi_service);
		
		// Declared final so the anonymous touch listeners below can capture them.
		final LinearLayout lytBack = (LinearLayout) findViewById(R.id.lytBack);
		final RelativeLayout btnSeeCoverageMap = (RelativeLayout) findViewById(R.id.btnSeeCoverageMap);

		lytBack.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA","Going back to SponsoredServices Activity.");
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					Intent home = new Intent(getApplicationContext(),ActivitySponsoredServices.class);
					startActivity(home);
					eventConsumed = true;
				}
				
				return eventConsumed;
			}
		});
		
		btnSeeCoverageMap.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;
				
				// On press, the button's background switches to "#0096a0" and its label text to
				// white to show it is held.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					btnSeeCoverageMap.setBackgroundColor(Color.parseColor("#0096a0"));
					TextView txtSeeDatCoverage = (TextView) findViewById(R.id.txtSeeDatCoverage);
					txtSeeDatCoverage.setTextColor(Color.WHITE);
					
					eventConsumed = true;
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					btnSeeCoverageMap.setBackgroundColor(Color.parseColor("#ffffff"));
					TextView txtSeeDatCoverage = (TextView) findViewById(R.id.txtSeeDatCoverage);
					txtSeeDatCoverage.setTextColor(Color.BLACK);
					eventConsumed = false;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("EDTA","Going to WiFiCoverage Activity.");
					Intent i = new Intent(getApplicationContext(),ActivityFreeWiFiCoverage.class);
					startActivity(i);
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});

	}
}
