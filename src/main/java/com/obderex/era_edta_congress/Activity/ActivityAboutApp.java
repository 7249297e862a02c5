/*
 * Shows an "About the app" page: it uses the host_city layout, sets its title in code, and loads a
 * fixed page into the WebView with JavaScript enabled. The back area and the home button both lead
 * to ActivityHome and handle touches the same way. On finger down each shows a pressed background,
 * and on finger up it resets to white and starts a new ActivityHome. Nothing here finishes this
 * activity.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

public class ActivityAboutApp extends Activity {
	RelativeLayout btnHome;
	LinearLayout lytBack;

	WebView wvHostCity;
	TextView txtTitle;
	
	private String aboutTheAppURL = "http://www.app-host.example/congressapp/era-edta/infopage";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_city);
		
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);
		
		wvHostCity = (WebView) findViewById(R.id.wvHostCity);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The header text comes from this call, not from the layout.
		txtTitle.setText("About the app");
		
		wvHostCity.getSettings().setJavaScriptEnabled(true);
		wvHostCity.loadUrl(aboutTheAppURL);
		// Utilities.startWebView gets the same URL and view after loadUrl has already been called
		// on that view.
		Utilities.startWebView(this, aboutTheAppURL, wvHostCity);
	
		lytBack.setOnTouchListener(new View.OnTouchListener() {

			// Each branch overwrites this field before it is returned, so it carries nothing from
			// one event to the next.
			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN claims the gesture so the later ACTION_UP reaches
				// this listener. Any other action returns false and changes nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					lytBack.setBackgroundColor(Color.WHITE);
					Intent i = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(i);
					flg = true;
				} else {
					flg= false;
				}
				
				return flg;
			}
		});
		
		btnHome.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) { 
					Log.d("EDTA", "Going to Home Activity.");  
					Intent i = new Intent(getApplicationContext(), ActivityHome.class); 
					btnHome.setBackgroundColor(Color.WHITE);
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
