/*
 * Opens one fixed webcast in a WebView with JavaScript on. It loads the address directly and then
 * passes it, with the view, to Utilities.startWebView. Unlike ActivityWebcast, it takes no code
 * from the intent and overrides no lifecycle methods. Two header buttons lead to the e-materials
 * library and the home screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.SuppressLint;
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
import android.widget.VideoView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Helper.VideoEnabledWebChromeClient;
import com.obderex.era_edta_congress.Helper.VideoEnabledWebView;
import com.obderex.era_edta_congress.R;

public class ActivityWebcast1 extends Activity  {

	LinearLayout lytBack;
	RelativeLayout btnHome;
	WebView wVWebcast;
	VideoView vWWebcast;
	private VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcast);

		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);
		// The webcast code is fixed in the address, so every launch shows the same page.
		String webcastURL = "http://webcast.example/play/2014/677200";
		
		wVWebcast = (WebView) findViewById(R.id.wVWebcast);
		wVWebcast.getSettings().setJavaScriptEnabled(true);
		wVWebcast.loadUrl(webcastURL);
		Utilities.startWebView(this, webcastURL, wVWebcast);
		
		// Returning true on DOWN lets UP reach this view. The release resets the background to
		// white and opens ActivityEmaterialsLibrary. Other actions return false.
		lytBack.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going to Home Activity.");
					lytBack.setBackgroundColor(Color.WHITE);
					Intent library = new Intent(getApplicationContext(), ActivityEmaterialsLibrary.class);
					startActivity(library);
				}else{
					handled = false;
				}
				return handled;
			}
		});

		// Same press-and-release handling, with the release opening ActivityHome.
		btnHome.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					btnHome.setBackgroundColor(Color.WHITE);
					startActivity(home);
				}else{
					handled = false;
				}
				return handled;
			}
		});
	}
}
