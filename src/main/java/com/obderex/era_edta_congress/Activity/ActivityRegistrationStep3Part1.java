/*
 * Runs one registration screen. Three toggles store the user's opt-ins in AppPreferences and
 * switch the continue button's label between "continue" and "register"; touch listeners on the
 * back and continue layouts either navigate or submit. When neither the site nor the DKE toggle is
 * on, continuing opens a progress dialog and starts RequestDelegateRegisteredApp. On a "1" reply
 * that task marks the user registered, then either chains RequestUserWantsEmatInfo or saves 18
 * e-points and shows the thank-you dialog. The chained request saves 21 e-points instead, and
 * whichever task finishes last closes the progress dialog opened through Utilities.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivityRegistrationStep3Part1 extends ActivityRegistration {

	// Instance variables
	private LinearLayout btnLeft; // back button on the left
	private RelativeLayout btnRight; // continue button
	private TextView txtBtnRight; // continue text
	private ToggleButton tglSite, tglEmat, tglDKE; // toggle buttons for Site, Emat and DKE
	/**
	 * Instance used for reads (visited flag, badge number, emat choice) and for saving points; the
	 * toggle setters are called statically on AppPreferences instead.
	 */
	AppPreferences _appPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set content
		setContentView(R.layout.registration_step_3_1);
		// Assign
		btnLeft = (LinearLayout) findViewById(R.id.lytBack);
		btnRight = (RelativeLayout) findViewById(R.id.btnContinue);
		txtBtnRight = (TextView) findViewById(R.id.txtBtnRight);
		tglSite = (ToggleButton) findViewById(R.id.tglSignUpShireSite);
		tglEmat = (ToggleButton) findViewById(R.id.tglEmatInfoSend);
		tglDKE = (ToggleButton) findViewById(R.id.tglSignUpShireKE);

		// Instantiate app preferences class (for its methods)
		_appPrefs = new AppPreferences(getApplicationContext());

		// Listeners for the Back button
		btnLeft.setOnTouchListener(new View.OnTouchListener() {
			// Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP is
			// delivered here; other actions return false and are left to the view.
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					return true;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.d("EDTA", "Going back to RegistrationStep2 Activity.");

					// A user who has already visited the app is sent home rather than back to step
					// 2.
					if (_appPrefs.isAppVisited()) {
						Intent i = new Intent(getApplicationContext(), ActivityHome.class);
						startActivity(i);
					} else {
						Intent i = new Intent(getApplicationContext(), ActivityRegistrationStep2.class);
						startActivity(i);
					}
					// Replaces the pressed drawable set on ACTION_DOWN with plain white once the
					// finger lifts.
					btnLeft.setBackgroundColor(Color.WHITE);
					return true;
				}
				return false;
			}
		});

		// Listeners for the Continue/Register button
		btnRight.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					Log.d("EDTA", "Button accept pressed.");
					return true;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Without a connection nothing is navigated or sent; only a message is shown,
					// and the button keeps its pressed background.
					if (Utilities.isInternetAvailable()) {
						// Choosing the site or DKE means more questions on Part2; otherwise
						// registration is submitted from here. The argument given to execute is
						// not read by doInBackground, which builds its own URL.
						if (tglSite.isChecked() || tglDKE.isChecked()) {
							Log.d("EDTA", "Going to RegStep3pt2 Activity.");

							Intent i = new Intent(getApplicationContext(), ActivityRegistrationStep3Part2.class);
							startActivity(i);
						} else {
							// Progress Dialog:
							Utilities.showProgressDialog(ActivityRegistrationStep3Part1.this);
							// Make request to server:
							new RequestDelegateRegisteredApp().execute("visitApp");
						}
						btnRight.setBackgroundColor(Color.WHITE);
					} else {
						Utilities.Message(ActivityRegistrationStep3Part1.this, "Please go online to register.");
					}

					return true;
				}
				return false;
			}
		});

		// Listener for the nephrology site toggle
		tglSite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The label goes back to "register" only when both the site and DKE toggles are
				// off, matching the branch taken in the continue listener.
				if (isChecked) {
					txtBtnRight.setText(R.string.continue_text);
					AppPreferences.setNephrologySiteWanted(true);
				} else {
					AppPreferences.setNephrologySiteWanted(false);
					if(!tglDKE.isChecked()){
						txtBtnRight.setText(R.string.register);
					}
				}
			}
		});

		// Listener for the emat toggle
		tglEmat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This choice does not change the label; it is read after the first request
				// succeeds to decide whether the second request runs.
				if (isChecked) {
					AppPreferences.setEmatInfoWanted(true);
				} else {
					AppPreferences.setEmatInfoWanted(false);
				}
			}
		});

		// Listener for DKE toggle
		tglDKE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					AppPreferences.setDKEWanted(true);
					// show the continue text on the button
					txtBtnRight.setText(R.string.continue_text);
				} else {
					AppPreferences.setDKEWanted(false);
					if(!tglSite.isChecked()){
						txtBtnRight.setText(R.string.register);
					}
				}
			}
		});
	}

	// Return message if user regsiters successfully.
	void ThankYouMessage(final Context cntx, String msg) {
		// Uses the same close-button layout as other alerts; the button both opens home and
		// dismisses, so the dialog does not stay on top of the new screen.
		final Dialog dialog = new Dialog(cntx, R.style.dialog_style);
		dialog.setContentView(R.layout.alert_message);
		// Set text
		TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
		text.setText(msg);
		// Set button actions
		Button dialogButton = (Button) dialog.findViewById(R.id.btnCloseThisMessage);
		// If clicked, take user to the home screen
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("EDTA", "Going to Home Activity.");
				// Continue to the home screen
				Intent i = new Intent(getApplicationContext(), ActivityHome.class);
				startActivity(i);
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	// Inner Class... make request to delegateRegistered script to set 'visit app to true'.
	class RequestDelegateRegisteredApp extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... uri) {
			// build request URL from the badge number
			String requestURL = Utilities.address + "delegateRegisteredInApp/" + _appPrefs.getBadgeNo();
			// Sends a GET to the server address plus the path plus the stored badge number, e.g.
			// badge 123 gives ".../delegateRegisteredInApp/123".
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				// Only status 200 reads the body. Any other status closes the content and throws,
				// and that throw is caught below like a network error, so the result stays null.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else {
					// Close connection
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				// Failures are logged only in debug builds; the null return is what onPostExecute
				// treats as an error.
				if(Utilities.debug) {
					Log.d("EDTA", "Couldn't make a successful request!");
				}
			}
			return responseString;
		}

		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (response != null) {
				try {
					// Replies are compared exactly. "0" shows the error, "1" counts as success,
					// and anything else, e.g. "1\n", matches neither and ends with no message.
					if (response.equals("0")) {
						// Show message to user
						showRequestError();
					}
					if (response.equals("1")) {
						Log.d("EDTA", "All is well, user registered.");

						// Recorded before the points are saved, so the user counts as registered
						// even while the chained emat request is still pending.
						AppPreferences.userHasReg(true);
						// save e-points
						// and return a message

						if (_appPrefs.isEmatInfoWanted()) {
							// access web server again to add more points (the class is defined below)
							new RequestUserWantsEmatInfo().execute("delegateRegisteredForEmaterialsInfo");
						} else {
							// The base award without emat info; the emat path saves 21 instead.
							int ePoints = 18;
							_appPrefs.saveUserEmatPoints(ePoints);
							// dismiss progress dialog:
							Utilities.dismissProgressDialog();
							ThankYouMessage(ActivityRegistrationStep3Part1.this,
									"Thank you for registering. A total " + "of " + ePoints +
											" e-points have been added to your account. " + "Access your account via the homepage.");
						}
					}
				} catch (Exception e) {
					if(Utilities.debug) {
						Log.d("EDTA", "" + e.getMessage());
					}
				}

			} else {
				showRequestError();
			}
			// no follow-up request is running, so dismiss progress dialog
			if (!"1".equals(response)) {
				Utilities.dismissProgressDialog();
			}
		}

	}

	// Inner class... request to set 'wants emat email' to true in db.
	class RequestUserWantsEmatInfo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			// build request URL from the badge number
			String requestURL = Utilities.address + "delegateRegisteredForEmaterialsInfo/"
					+ _appPrefs.getBadgeNo();
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else {
					// Close connection
					response.getEntity().getContent().close();
					// Same status handling as the first request: a non-200 reply ends in a null
					// result.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) {
					Log.d("EDTA", "Couldn't make a successful request!");
				}
			}
			return responseString;
		}

		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			try {
				if (response != null) {
					// A null result shows no error here, unlike the first task; the user only sees
					// the progress dialog close.
					if (response.equals("0")) {
						// Show message to user
						showRequestError();
					}
					if (response.equals("1")) {
						// update user e-points
						Log.d("EDTA", "All is well, emat wanted set to 1.");

						// Saved in place of the 18 from the non-emat path, so the message reports
						// 21.
						int ePoints = 21;
						_appPrefs.saveUserEmatPoints(ePoints);
						// dismiss progress dialog:
						Utilities.dismissProgressDialog();
						ThankYouMessage(ActivityRegistrationStep3Part1.this,
								"Thank you for registering. A total " + "of " + ePoints +
										" e-points have been added to your account. " + "Access your account via the homepage.");
					}
				}
				// dismiss progress dialog
				Utilities.dismissProgressDialog();

			} catch (Exception e) {
				if(Utilities.debug) {
					Log.d("EDTA", "" + e.getMessage());
				}
			}
		}
	}
}
