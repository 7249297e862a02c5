/*
 * Shows a screen of sponsored-service tiles and sends touches on them to the matching detail
 * activities. onCreate inflates the layout and looks up every view. It then renders two HTML
 * string resources and picks the header or the footer from two AppPreferences flags. Each tile and
 * both navigation controls get an OnTouchListener: a press recolours the view, a cancel restores
 * it, and a release starts the target activity with an explicit Intent and restores the colours.
 * Nothing here calls finish(), so this screen stays beneath whatever it launches.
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
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.R;

/**
 * All view fields are assigned in onCreate after setContentView and are null before that call.
 */
public class ActivitySponsoredServices extends Activity {

	/**
	 * Read only once, in onCreate, to choose between the header and the footer.
	 */
	AppPreferences _appPrefs;
	/**
	 * The service tiles are RelativeLayouts acting as buttons through touch listeners. Exactly one
	 * of header and footer is visible after onCreate.
	 */
	RelativeLayout btnFreeEmatService, btnFreeWiFiService, btnInternetService,
			btnServiceArea, btnShireHospitalityArea, btnShireNephrologyCom,
			btnShireKnowledgeExchange, header, footer;
	LinearLayout lytBackToHome;
	Button btnContinue;
	TextView digitalSA, internetPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsored_services);

		_appPrefs = new AppPreferences(getApplicationContext());

		// These lookups must follow setContentView, or findViewById returns null. Each cast throws
		// ClassCastException if the layout declares a different view type for that id.
		header = (RelativeLayout) findViewById(R.id.lytHeaderSponsoredServices);
		footer = (RelativeLayout) findViewById(R.id.lytFooterSponsoredServices);
		lytBackToHome = (LinearLayout) findViewById(R.id.lytBackToHome);
		btnContinue = (Button) findViewById(R.id.btnContinue);

		btnFreeEmatService = (RelativeLayout) findViewById(R.id.btnFreeEmatServiceLink);
		btnFreeWiFiService = (RelativeLayout) findViewById(R.id.btnFreeWiFi);
		btnInternetService = (RelativeLayout) findViewById(R.id.btnInternetService);
		btnServiceArea = (RelativeLayout) findViewById(R.id.btnServiceArea);
		btnShireHospitalityArea = (RelativeLayout) findViewById(R.id.btnShireHospitalityArea);
		btnShireNephrologyCom = (RelativeLayout) findViewById(R.id.btnShireNephrologyCom);
		btnShireKnowledgeExchange = (RelativeLayout) findViewById(R.id.btnShireKnowledgeExchange);

		digitalSA = (TextView) findViewById(R.id.txtDigitalSA);
		internetPoint = (TextView) findViewById(R.id.txtInternetPoint);

		// Render the HTML markup contained in the string resources
		digitalSA.setText(Html
				.fromHtml(getString(R.string.visit_the_digital_service_area)));
		internetPoint.setText(Html
				.fromHtml(getString(R.string.internet_point)));



		// The header shows if either flag is true; the footer shows only when both are false. For
		// example, isAppFeaturesSeenLater false and isAppVisited true gives header VISIBLE and
		// footer GONE.
		if ((_appPrefs.isAppFeaturesSeenLater())
				|| (_appPrefs.isAppVisited())) {
			header.setVisibility(View.VISIBLE);
			footer.setVisibility(View.GONE);

		} else {
			footer.setVisibility(View.VISIBLE);
			header.setVisibility(View.GONE);
		}

		// Raw touch handling means the pressed colours are set by hand instead of coming from a
		// state-list drawable.
		btnContinue.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				// DOWN inverts the button to black on white and then reaches the final return
				// true. Consuming DOWN is what makes Android deliver the UP of the same gesture to
				// this listener.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnContinue.setBackgroundColor(Color.parseColor("#ffffff"));
					btnContinue.setTextColor(Color.parseColor("#000000"));

				} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture restores the normal blue-and-white look and returns
					// false.
					btnContinue.setBackgroundColor(Color.parseColor("#0074c9"));
					btnContinue.setTextColor(Color.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// UP navigates wherever the finger is lifted, since the code makes no bounds
					// check. The colours are reset after startActivity, so the button looks normal
					// if the user comes back.
					Log.d("EDTA", "Going to AppFeatures Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityAppFeatures.class);
					startActivity(intent);
					btnContinue.setBackgroundColor(Color.parseColor("#0074c9"));
					btnContinue.setTextColor(Color.parseColor("#ffffff"));

					return true;
				} else {
					// MOVE and any other action land here, so the pressed colours stay until an UP
					// or a CANCEL arrives.
					return false;
				}
				// Reached only from the DOWN branch, because the other branches return on their
				// own.
				return true;
			}
		});

		// Unlike the tiles, this control uses a pressed drawable and resets to a transparent
		// background rather than white. CANCEL has no branch here and falls into the final else.
		lytBackToHome.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					lytBackToHome
							.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going back to Home Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityHome.class);
					startActivity(intent);
					// Resetting after startActivity leaves the control unpressed when this screen
					// is shown again.
					lytBackToHome.setBackgroundColor(Color.TRANSPARENT);

				} else {

					return false;

				}
				return true;

			}
		});

		btnFreeEmatService.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					// Every service tile below follows the same pattern: light blue on DOWN, white
					// again on CANCEL, and its own activity on UP, white again.
					btnFreeEmatService
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					// Returning false on CANCEL leaves the event unconsumed once the colour has
					// been restored.
					btnFreeEmatService.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to FreeEmat Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityFreeEmatService.class);
					startActivity(intent);
					// White is the resting colour that DOWN's light blue is undone to.
					btnFreeEmatService.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				return true;

			}
		});

		btnFreeWiFiService.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnFreeWiFiService
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					btnFreeWiFiService.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to FreeWiFi Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityFreeWiFi.class);
					startActivity(intent);
					btnFreeWiFiService.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				return true;

			}
		});

		// Consumes down/up events without any visual feedback or navigation
		btnInternetService.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				// The empty DOWN body still reaches return true, so the tile claims the gesture
				// and receives its UP, which also does nothing.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {

				} else {

					// Actions other than DOWN, UP and CANCEL are left unconsumed.
					return false;

				}
				return true;

			}
		});

		// Each of the following tiles repeats the Free Emat listener exactly and differs only in
		// the activity class it launches.
		btnServiceArea.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnServiceArea
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					btnServiceArea.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to DigitalServiceArea Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityDigitalServiceArea.class);
					startActivity(intent);
					btnServiceArea.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				return true;

			}
		});

		btnShireHospitalityArea.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnShireHospitalityArea
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					btnShireHospitalityArea.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// The log tag text does not name the activity that is started; the Intent's
					// class decides the destination.
					Log.d("EDTA", "Going to CongressProgramme Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityShireHospitalityArea.class);
					startActivity(intent);
					btnShireHospitalityArea.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				return true;

			}
		});

		btnShireNephrologyCom.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnShireNephrologyCom
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					btnShireNephrologyCom.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going back to CongressProgramme Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityShireNephrology.class);
					startActivity(intent);
					btnShireNephrologyCom.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				return true;

			}
		});

		btnShireKnowledgeExchange.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				if (ev.getAction() == MotionEvent.ACTION_DOWN) {

					btnShireKnowledgeExchange
							.setBackgroundColor(Color.parseColor("#8db4e2"));

				}

				else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
					btnShireKnowledgeExchange.setBackgroundColor(Color
							.parseColor("#ffffff"));
					return false;

				}

				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					// As above, the Intent names ActivityShireKnowledgeExchange, whatever the log
					// message says.
					Log.d("EDTA", "Going back to CongressProgramme Activity.");
					Intent intent = new Intent(getApplicationContext(),
							ActivityShireKnowledgeExchange.class);
					startActivity(intent);
					btnShireKnowledgeExchange.setBackgroundColor(Color.parseColor("#ffffff"));

				} else {

					return false;

				}
				// Only DOWN and UP reach this line, so each tile consumes both ends of a tap.
				return true;

			}
		});

	}

}
