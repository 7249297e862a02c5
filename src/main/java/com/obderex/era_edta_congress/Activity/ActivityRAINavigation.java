/*
 * Shows floor maps as two zoomable TouchImageViews, of which only one is visible at a time.
 * Touching a floor button resets that map's zoom, shows it, hides the other map and swaps the two
 * buttons' colours so the chosen one looks selected. The ground floor map is made visible at the
 * end of onCreate, and the back area returns to ActivityHome and finishes this activity.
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
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Helper.TouchImageView;
import com.obderex.era_edta_congress.R;

public class ActivityRAINavigation extends Activity {

	LinearLayout lytBack;
	TouchImageView mapGroundFloor, map1stFloor;
	Button groundFloor, firstFloor;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rai_navigation_map);

		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		groundFloor = (Button) findViewById(R.id.btnGroundFloor);
		firstFloor = (Button) findViewById(R.id.btnFirstFloor);
		mapGroundFloor = (TouchImageView) findViewById(R.id.GroundFloorWiFiMap);
		map1stFloor = (TouchImageView) findViewById(R.id.wifiCoverageMap1stFloor);

		// The switch happens as soon as the finger goes down; ACTION_UP is still claimed but does
		// nothing.
		groundFloor.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Zoom is reset before the map becomes visible, so it always reappears at its
					// default scale.
					mapGroundFloor.resetZoom();
					firstFloor.setBackgroundColor(android.graphics.Color
							.parseColor("#0096a0"));
					firstFloor.setTextColor(Color.WHITE);
					groundFloor.setTextColor(Color.BLACK);
					firstFloor.setTypeface(Typeface.DEFAULT_BOLD);
					// The selected button gets a white background and black text, while the other
					// gets the hex colour, white text and a bold typeface.
					groundFloor.setBackgroundColor(Color.WHITE);
					map1stFloor.setVisibility(RelativeLayout.GONE);
					mapGroundFloor.setVisibility(RelativeLayout.VISIBLE);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return true;
				}
				return false;
			}

		});
		firstFloor.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					map1stFloor.resetZoom();
					firstFloor.setBackgroundColor(Color.WHITE);
					groundFloor.setBackgroundColor(android.graphics.Color
							.parseColor("#0096a0"));
					firstFloor.setTextColor(Color.BLACK);
					groundFloor.setTextColor(Color.WHITE);
					groundFloor.setTypeface(Typeface.DEFAULT_BOLD);
					mapGroundFloor.setVisibility(RelativeLayout.GONE);
					map1stFloor.setVisibility(RelativeLayout.VISIBLE);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					return true;
				}
				return false;
			}

		});
		lytBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					Intent home = new Intent(getApplicationContext(),
							ActivityHome.class);
					startActivity(home);
					// finish() removes this screen from the back stack after the home screen is
					// started, so back from home will not return here.
					finish();
					return true;
				}
				return false;
			}

		});
		// The ground floor map is shown by default, before either button is touched.
		mapGroundFloor.setVisibility(RelativeLayout.VISIBLE);
	}

}
