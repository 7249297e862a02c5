/*
 * Shows an information page for a sponsored e-materials service. Three string resources are
 * rendered as HTML into text views, and a back control on the left opens
 * ActivitySponsoredServices.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.R;

public class ActivityFreeEmatService extends Activity {

	private LinearLayout lytBack;
	private TextView txtUsingCongressApp4;
	private TextView txtUsingSmartCard4;
	private TextView txtServiceSponsoredByShire;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shire_e_materials_service);

		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		txtUsingCongressApp4 = (TextView) findViewById(R.id.txtUsingCongressApp4);
		txtUsingSmartCard4 = (TextView) findViewById(R.id.txtUsingSmartCard4);
		txtServiceSponsoredByShire = (TextView) findViewById(R.id.txtServiceSponsoredByShire);
		// Html.fromHtml makes any markup inside these string resources render as styling instead
		// of literal tags.
		txtUsingCongressApp4.setText(Html.fromHtml(getString(R.string.using_congress_app_text)));
		txtUsingSmartCard4.setText(Html.fromHtml(getString(R.string.using_smart_card_text)));
		txtServiceSponsoredByShire.setText(Html.fromHtml(getString(R.string.this_service_is_sponsored_by_shire)));

		lytBack.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				// The pressed drawable is shown on DOWN, and returning true is what lets the view
				// receive the UP that triggers navigation.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA","Going to SponsoredServices Activity.");
					// A new ActivitySponsoredServices is started without finishing this one, so
					// this page stays on the back stack.
					Intent i = new Intent(getApplicationContext(),ActivitySponsoredServices.class);
					startActivity(i);
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});


	}
}
