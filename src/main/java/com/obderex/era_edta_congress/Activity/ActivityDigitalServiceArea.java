/*
 * Shows the digital service area layout with one back control, bound from the lytBack id, that
 * returns to ActivitySponsoredServices.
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

public class ActivityDigitalServiceArea extends Activity {
	private LinearLayout btnLeft;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_service_area);
        btnLeft = (LinearLayout)findViewById(R.id.lytBack);
        
        btnLeft.setOnTouchListener(new View.OnTouchListener() {

    		boolean flg = false;
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			// ACTION_DOWN is claimed and shows the pressed drawable, so the ACTION_UP arrives
    			// here. On release the background is cleared to transparent and
    			// ActivitySponsoredServices starts. Other actions return false.
    			if (event.getAction() == MotionEvent.ACTION_DOWN) {
    				btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
    				flg = true;
    			} else if (event.getAction() == MotionEvent.ACTION_UP) {
    				Log.d("EDTA", "Going back to SponsoredServices Activity."); 
    				btnLeft.setBackgroundColor(Color.TRANSPARENT);
    				Intent i = new Intent(getApplicationContext(), ActivitySponsoredServices.class);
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
