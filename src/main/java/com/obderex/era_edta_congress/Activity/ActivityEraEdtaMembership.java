/*
 * Shows the membership screen and links its back strip to the home screen: touch down swaps in the
 * pressed gradient, release opens ActivityHome and makes the background transparent, and any other
 * touch action is left unconsumed.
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

public class ActivityEraEdtaMembership extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.era_edta_membership);
		
		final LinearLayout lytBackToHome = 
			(LinearLayout)findViewById(R.id.lytBackToHome);
				
		lytBackToHome.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Consuming ACTION_DOWN is what lets the matching ACTION_UP reach this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				}
	            else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	
	            	Log.d("EDTA","Going back to Home Activity.");
	            	
	            	Intent home = new Intent(
	            		getApplicationContext(), 
	            		ActivityHome.class); 
	            	
	            	// This screen is not finished, so it remains beneath the home screen.
	            	startActivity(home);
	            	lytBackToHome.setBackgroundColor(Color.TRANSPARENT);
	            }
	            else return false;
	            return true;
			}
		});
	}
}
