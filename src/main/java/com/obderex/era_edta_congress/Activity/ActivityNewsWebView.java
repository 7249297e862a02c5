/*
 * Shows one news page inside a WebView, reusing the host_city layout with its title set to "News".
 * The address comes from the "link" extra of the starting Intent; JavaScript is enabled, the page
 * is loaded and the WebView is also handed to Utilities.startWebView with the same address. The
 * back area returns to the news list and the home button returns to ActivityHome, both acting when
 * the finger lifts.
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

public class ActivityNewsWebView extends Activity{
WebView wvHostCity;
RelativeLayout btnHome;
LinearLayout lytBack;
TextView txtTitle;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_city);
		
		Intent intent= getIntent();
		// getExtras() returns null when the Intent carries no extras, and then this line throws; a
		// missing "link" key gives a null address.
		String newsURL=intent.getExtras().getString("link");
		
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		btnHome=(RelativeLayout)findViewById(R.id.btnHome);
		wvHostCity=(WebView)findViewById(R.id.wvHostCity);
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("News");
		
		// JavaScript is turned on before the first load so it applies to the page being opened.
		wvHostCity.getSettings().setJavaScriptEnabled(true);
		wvHostCity.loadUrl(newsURL);
		Utilities.startWebView(ActivityNewsWebView.this,newsURL, wvHostCity);
		
		// Back goes to ActivityNews rather than to the home screen, and its background is reset to
		// white once the finger lifts.
		lytBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					lytBack.setBackgroundColor(Color.WHITE);
					Intent news = new Intent(getApplicationContext(),
							ActivityNews.class);
					startActivity(news);
					return true;
				}
				return false;
			}

		});

		btnHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(),
							ActivityHome.class);
					btnHome.setBackgroundColor(Color.WHITE);
					startActivity(home);
					return true;
				}
				return false;
			}

		});
		
	}
}
