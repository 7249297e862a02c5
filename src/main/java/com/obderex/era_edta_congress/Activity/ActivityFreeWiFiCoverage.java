/*
 * Shows WiFi coverage maps for two floors as zoomable TouchImageViews, switched by two buttons
 * that act as a pair of tabs. Each floor listener restyles both buttons and swaps which map is
 * visible, so only one map shows at a time. The selected floor's button gets a white background
 * with black plain text, and the other gets a coloured background with white bold text. The back
 * control opens ActivityFreeWiFi and finishes this activity.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obderex.era_edta_congress.Helper.TouchImageView;
import com.obderex.era_edta_congress.R;

public class ActivityFreeWiFiCoverage extends Activity {

	/**
	 * Both buttons are restyled together by each floor listener, so their colours always mark
	 * which floor is selected.
	 */
	Button groundFloor;
	Button firstFloor;
	/**
	 * Only one of these maps is visible after any floor button press, and the fields are shared by
	 * all three listeners.
	 */
	TouchImageView mapGroundFloor;
	TouchImageView map1stFloor;
	LinearLayout lytBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_coverage_map1);
		
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		
		groundFloor = (Button) findViewById(R.id.btnGroundFloor);
		firstFloor = (Button) findViewById(R.id.btnFirstFloor);
		mapGroundFloor = (TouchImageView) findViewById(R.id.GroundFloorWiFiMap);
		map1stFloor = (TouchImageView) findViewById(R.id.wifiCoverageMap1stFloor);

		groundFloor.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				// The switch happens on DOWN: the ground floor map's zoom is reset first so it
				// appears at default scale, then the styles and visibility are swapped.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mapGroundFloor.resetZoom();
					firstFloor.setBackgroundColor(Color.parseColor("#0096a0"));
					firstFloor.setTextColor(Color.WHITE);
					groundFloor.setTextColor(Color.BLACK);
					firstFloor.setTypeface(Typeface.DEFAULT_BOLD);
					groundFloor.setTypeface(Typeface.DEFAULT);
					groundFloor.setBackgroundColor(Color.WHITE);					
					map1stFloor.setVisibility(View.GONE);
					mapGroundFloor.setVisibility(View.VISIBLE);
					eventConsumed = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP) {
					// UP returns true only to consume the rest of the gesture; it triggers no
					// action.
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});
		
		firstFloor.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				// Mirrors the ground floor listener: it resets the first floor map's zoom and
				// makes it the only visible map.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					map1stFloor.resetZoom();
					firstFloor.setBackgroundColor(Color.WHITE);
					groundFloor.setBackgroundColor(Color.parseColor("#0096a0"));
					firstFloor.setTextColor(Color.BLACK);
					groundFloor.setTextColor(Color.WHITE);
					groundFloor.setTypeface(Typeface.DEFAULT_BOLD);
					firstFloor.setTypeface(Typeface.DEFAULT);
					mapGroundFloor.setVisibility(View.GONE);
					map1stFloor.setVisibility(View.VISIBLE);
					eventConsumed = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP) {
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});
		
		//A listener that checks user actions on the 'Back' button
		lytBack.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA","Going to Home Activity.");
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					Intent home = new Intent(getApplicationContext(),ActivityFreeWiFi.class);
					startActivity(home);
					// finish() removes this page from the back stack, whereas the other back
					// controls here only start a new activity.
					finish();
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});
		
		// Only the ground floor map is made visible here; the first floor map keeps its inflated
		// visibility until a button is pressed.
		mapGroundFloor.setVisibility(View.VISIBLE);
		
	}
}
