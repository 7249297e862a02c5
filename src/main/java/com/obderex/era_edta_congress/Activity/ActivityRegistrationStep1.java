/*
 * First registration step. On creation it reads the stored email and user id and asks the server
 * by GET whether that email must change. The reply either prefills the field with a
 * confirm-or-edit prompt, or clears it and shows an "in use" message. Pressing Done re-checks the
 * typed email; releasing the continue button re-checks it with fromBtn set, so a "0" reply posts
 * the email through ChangeEmail, saves it in preferences and starts step 2. The listeners and both
 * tasks share the fields email, checkEmail, fromBtn and edited, so each reply acts on their values
 * at the moment it arrives.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The class is registered as the page's touch listener in onCreate, and the onTouch override below
 * serves that registration.
 */
public class ActivityRegistrationStep1 extends ActivityRegistration {

	private LinearLayout lytRegistrationStep1Page;
	private LinearLayout lytBack;
	private InputMethodManager imm;
	private RelativeLayout btnContinue;
	TextView emailNotificationText;
	EditText editUserEmailAddress;
	/**
	 * Set true on a continue-button release. It is cleared by the Done action and by a "0" reply
	 * that advances to step 2.
	 */
	private boolean fromBtn;
	/**
	 * Becomes true on the first Done action and nothing here clears it. After that, a "1" reply
	 * keeps the typed text instead of emptying the field.
	 */
	private boolean edited;
	private int user_id;
	/**
	 * email is the address last sent for checking; ChangeEmail and the saving step read it when
	 * their work runs, not when they are started.
	 */
	private String checkEmail, email;

	AppPreferences _appPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_step_1);

		lytRegistrationStep1Page = (LinearLayout) findViewById(R.id.lytRegistrationStep1Page);
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		btnContinue = (RelativeLayout) findViewById(R.id.btnContinue);
		emailNotificationText = (TextView) findViewById(R.id.txtEmailConfirmation);
		editUserEmailAddress = (EditText) findViewById(R.id.editUserEmailAddress);
		lytRegistrationStep1Page.setOnTouchListener(this);
		fromBtn = false;
		edited = false;

		_appPrefs = new AppPreferences(getApplicationContext());

		DatabaseHelper db = new DatabaseHelper(this);
		// The first check uses the locally stored email, before the user has typed anything.
		email = db.getUserEmail();

		user_id = _appPrefs.getUserId();
		checkEmail = Utilities.address + "mustChangeEmail/" + email + "/"
				+ user_id;
		// The onPostExecute of RequestIfMustChangeEmail dismisses this dialog on every reply,
		// including null after a failed request.
		Utilities.showProgressDialog(this);
		new RequestIfMustChangeEmail().execute(checkEmail);

		lytBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean val = false;

				// on touch changes background color and takes the user back to the registration page
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Pressing only shows the pressed state; navigation waits for the release.
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					val = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					Log.d("EDTA", "Going back to SponsoredServices Activity.");
					 lytBack.setBackgroundColor(Color.TRANSPARENT);
					 // This starts ActivityRegistration without finishing this activity.
					 Intent back = new Intent( getApplicationContext(), ActivityRegistration.class);
					 startActivity(back);
					val = true;
				}

				return val;

			}
		});

		btnContinue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean val = false;
				// on release checks the entered email before moving on to the next step
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// This dialog is dismissed when RequestIfMustChangeEmail delivers its reply, or
					// below when the touch is cancelled or the device is offline.
					Utilities.showProgressDialog(ActivityRegistrationStep1.this);
					btnContinue.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					val = true;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled touch produces no release, so the dialog shown on press is
					// closed here.
					Utilities.dismissProgressDialog();
					val = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

						if(Utilities.isInternetAvailable()){
							// fromBtn must be set before the task starts, so that a "0" reply
							// takes the advancing branch.
							fromBtn = true;
							// The text is read straight from the field, so an address typed
							// without pressing Done is still checked.
							email = editUserEmailAddress.getText().toString();
							checkEmail = Utilities.address + "mustChangeEmail/" + email + "/" + user_id;

							new RequestIfMustChangeEmail().execute(checkEmail);
							btnContinue.setBackgroundColor(Color.TRANSPARENT);


						}else {
							Utilities.dismissProgressDialog();
							Utilities.Message(ActivityRegistrationStep1.this, "Please go online to register.");
						}



					val = true;
				}

				return val;
			}
		});


		editUserEmailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				// Only the Done action is handled; any other action returns false and gets default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					email = v.getText().toString();
					edited = true;
					// Clearing fromBtn makes this reply refill the prompt rather than move on to
					// step 2.
					fromBtn = false;

					checkEmail = Utilities.address + "mustChangeEmail/" + email + "/" + user_id;

					Log.d("EDTA", "Email entered:" + email);
					// No dialog is shown for this check, but its onPostExecute still calls
					// dismiss.
					new RequestIfMustChangeEmail().execute(checkEmail);
					// hides the keyboards and clears focus of the edittext to make layout looks better
					imm.hideSoftInputFromWindow(editUserEmailAddress.getWindowToken(), 0);
					editUserEmailAddress.clearFocus();
					
					handled = true;
				}
				return handled;

			}

		});

	}
	

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handle = false;
		// Touches on the page background hide the keyboard; touches on other views return false.
		if (v == lytRegistrationStep1Page) {
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editUserEmailAddress.getWindowToken(), 0);
			editUserEmailAddress.clearFocus();
			handle = true;
		}
		return handle;

	}

	// Sends the new email of the user to the server and stores it locally on success
	class ChangeEmail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {

			// The method posts the fields newmail and id to uri[0] and returns the body on status
			// 200. On any other status the IOException it throws is caught like any network error,
			// so the result is null.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(uri[0]);
			HttpResponse response;

			String responseString = null;
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// email is read on the background thread, so it holds whatever value the field had
				// when this runs.
				nameValuePairs.add(new BasicNameValuePair("newmail", email.toString()));
				nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(user_id)));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				response = httpclient.execute(httppost);
				StatusLine statusLine = response.getStatusLine();
				Log.d("EDTA", "Changing the user email.");
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();

					responseString = out.toString();

				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					// The throw jumps to the catch, which leaves responseString null.
					throw new IOException(statusLine.getReasonPhrase());

				}

			} catch (Exception e) {

				Log.d("EDTA", "Couldn't make a successful request!");

			}

			return responseString;

		}

		@Override
		protected void onPostExecute(String response) {

			super.onPostExecute(response);
			
			if (response != null) {
				
				try {
					
					// A "1" reply stores the new address in the local database. A "0" reply shows
					// a message and makes continue unfocusable. Null or any other reply does
					// nothing.
					if (response.equals("1")) {
						
						DatabaseHelper db = new DatabaseHelper(ActivityRegistrationStep1.this);
				        db.changeUserEmail(email, user_id);
				   
					} 
					if(response.equals("0")) {
						Utilities.Message(ActivityRegistrationStep1.this, "Something went wrong, please check your internet connection and try again.");
						btnContinue.setFocusable(false);
					}

				} catch (Exception e) {
					Log.d("EDTA", "" + e.getMessage());
				}

			}

		}

	}
	
	// Checks if the email exists in the database
	class RequestIfMustChangeEmail extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... uri) {
			
			// The method works like ChangeEmail.doInBackground but sends a GET. It returns the
			// body on 200 and null on any error.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				
				HttpGet httpGet = new HttpGet(uri[0]);
				response = httpclient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				Log.d("EDTA", "Get the info if the email is unique.");
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();

					responseString = out.toString();

				} else {
					// Closes the connection.
					response.getEntity().getContent().close();

					throw new IOException(statusLine.getReasonPhrase());

				}

			} catch (Exception e) {

				Log.d("EDTA", "Couldn't make a successful request!");

			}

			return responseString;

		}

		@Override
		protected void onPostExecute(String response) {

			super.onPostExecute(response);
			// Dismissing first means every reply, including null, closes the dialog.
			Utilities.dismissProgressDialog();
			
			try {
			if (response != null) {
				
				// "0" means the server reports the email as unique.
				if (response.equals("0")) { // if email is unique
					
					if (fromBtn) {	
						
					
							fromBtn = false;
							Log.d("EDTA", "Going to RegistrationStep2 Activity.");
							// The update runs asynchronously. The preference is saved and step 2
							// starts without waiting, and the local database changes only if that
							// later reply is "1".
							new ChangeEmail().execute(Utilities.address + "updateEmail");
							
							_appPrefs.saveUserEmail(email);
							btnContinue.setBackgroundColor(Color.WHITE);
							Utilities.dismissProgressDialog();
							Intent next = new Intent(getApplicationContext(),
						    		ActivityRegistrationStep2.class);
						     startActivity(next);
					
						}
						else {
							//Fill the editText with a user email address
							emailNotificationText.setText(R.string.please_confirm_or_edit_your_email_address);
							// On the initial check or after Done, the checked address is written
							// back into the field.
							editUserEmailAddress.setText(email);
						}
				
				}
				
				// "1" means the address is already in use.
				if (response.equals("1")) { // if email exists in the database

					emailNotificationText.setText(R.string.please_enter_your_email_address);

					// Before any Done action the field is emptied; after one, the user's text
					// stays so it can be corrected.
					if (!edited ) {
						//Fill the editText with a hint
						editUserEmailAddress.setText("");
						
					}
					btnContinue.setBackgroundColor(Color.WHITE);
					// This message appears for every "1" reply, whether the check came from
					// startup, Done or the button.
					Utilities.Message(ActivityRegistrationStep1.this, "Sorry, that mail is in use.");
				}
			}
			}
			catch (Exception e) {
				Log.d("EDTA", "" + e.getMessage());
			}

		}

	}

}
