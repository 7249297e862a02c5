/*
 * Shows the exchange site in a WebView with JavaScript enabled and passes the same URL and view to
 * Utilities.startWebView. The back control reopens the exchange screen.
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

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

public class ActivityShireKnowledgeExchangeSite extends Activity {
	

	private WebView wvDKE;
	private LinearLayout lytBack;
	private String DKEUrl = "http://knowledge-exchange.example";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shire_knowledge_exchange_site);
		
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		wvDKE = (WebView) findViewById(R.id.wvDKE);
		
		// The same DKEUrl is given to loadUrl here and to Utilities.startWebView below.
		wvDKE.loadUrl(DKEUrl);
		wvDKE.getSettings().setJavaScriptEnabled(true); 
		Utilities.startWebView(this, DKEUrl, wvDKE);
		
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				// Back starts a new instance of the exchange screen. Its messageNo is static, so
				// once the warning has been accepted in this process, its link skips the warning.
				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to SponsoredServices Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityShireKnowledgeExchange.class);
					lytBack.setBackgroundColor(Color.WHITE);
					startActivity(home);
					result = true;
				}

				return result;
			}
		});
	}

}
