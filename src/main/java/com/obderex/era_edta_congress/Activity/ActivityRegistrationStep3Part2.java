/*
 * Collects a phone number and a repeated password on the last registration screen, checks them,
 * and runs a chain of background HTTP calls that create or confirm a sign-on account and record
 * the delegate's registration. Form values pass through AppPreferences, which the listeners write
 * on Done, on background taps and before leaving, so the request tasks read the latest input from
 * there rather than from the views. Continue starts the account request. Its reply sets
 * alreadyRegged and userIdOneKey, which the visit tasks then read to build their URLs, and it
 * starts the visit, app-registration and mail requests. The progress dialog opened by Continue is
 * closed by whichever result ends the chain, and a successful app registration ends in a thank-you
 * dialog that leads to the home screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.AppPreferences;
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
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the touch listener of the root layout, so a tap on empty space closes the
 * keyboard and stores the fields; the buttons use their own anonymous listeners.
 */
public class ActivityRegistrationStep3Part2 extends ActivityRegistration implements OnTouchListener{

	/**
	 * Root layout of the form; touches on it reach onTouch below.
	 */
	private LinearLayout lytRegistrationStep2;
	private LinearLayout btnLeft;
	private RelativeLayout btnRight;
	/**
	 * Row that opens the terms screen; tglOneKey only displays the stored acceptance.
	 */
	private RelativeLayout lytAccept;
	private TextView txtTitle;
	private EditText telephone;
	private EditText password1;
	private EditText password2;
	private ToggleButton tglOneKey;

	/**
	 * Set only when the account request returns code 0, and appended to the visit URLs while
	 * alreadyRegged is false.
	 */
	private String userIdOneKey;

	private InputMethodManager imm;

	/**
	 * Both flags are copies read from preferences in onCreate and decide only the title text; the
	 * request tasks query the preferences again themselves.
	 */
	private boolean wantSite;
	private boolean wantDKE;
	/**
	 * Read once in onCreate, so acceptance given on the terms screen counts here only after this
	 * activity is created again and reads the stored value.
	 */
	boolean oneKeyAccepted;

	/**
	 * True when the account request reported an existing account (codes 1 or 2); the visit tasks
	 * then leave the user id off their URLs.
	 */
	private boolean alreadyRegged;

	AppPreferences _appPrefs;
	
	/**
	 * Base URL of the account web service, which the congress.onekey system property can override;
	 * endpoint names such as RegisterUser and SendMailRegistration are appended directly, so the
	 * value has to end with a slash.
	 */
	private String oneKey = System.getProperty("congress.onekey", "https://www.medexact-secure.com/sso/webservice/NonWebAppWebServiceV2/");

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_step_3_2);

		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		lytRegistrationStep2 = (LinearLayout) findViewById(R.id.lytRegistrationStep2);
		_appPrefs = new AppPreferences(getApplicationContext());
		telephone = (EditText) findViewById(R.id.editTelephone);
        password1 = (EditText) findViewById(R.id.editPassword1);
        password2 = (EditText) findViewById(R.id.editPassword2);
		btnLeft = (LinearLayout) findViewById(R.id.lytBack); 
		btnRight = (RelativeLayout) findViewById(R.id.btnContinue);
		lytAccept = (RelativeLayout) findViewById(R.id.lytAcceptOneKeyTandC);
		tglOneKey = (ToggleButton) findViewById(R.id.tglOneKeyAccepted);


		this.txtTitle = (TextView) findViewById(R.id.txtTitle);
		wantSite = _appPrefs.isNephrologySiteWanted();
		wantDKE = _appPrefs.isDKEWanted();
		oneKeyAccepted = _appPrefs.isTandCOneKeyAccepted();

		lytRegistrationStep2.setOnTouchListener(this);

		// Refills the fields from preferences, so values typed earlier survive a trip to the terms
		// screen and back, since that navigation saves them first.
		telephone.setText(_appPrefs.getPhoneNo());
        password1.setText(_appPrefs.getPassword1());
        password2.setText(_appPrefs.getPassword2());
		// The toggle only mirrors the stored flag; Continue tests oneKeyAccepted, not the toggle's
		// state.
		if(oneKeyAccepted){
			tglOneKey.setChecked(true);
		}
		else{
			tglOneKey.setChecked(false);
		}
		// Site and DKE both wanted gives the "both" title, site alone gives the "n" title, and no
		// site gives the "d" title whatever wantDKE holds.
		if(wantSite){
			if(wantDKE){
				txtTitle.setText(R.string.to_register_for_site_both_show);
			}
			if(!wantDKE){
				txtTitle.setText(R.string.to_register_for_site_n_show);
			}
		}
		else{
			txtTitle.setText(R.string.to_register_for_site_d_show);
		}

		// Each button listener returns true on ACTION_DOWN, which Android needs before the same
		// view receives the matching ACTION_UP; the press only swaps in the pressed drawable, and
		// the action happens on release.
		btnLeft.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean isActionHandledHere = false;

				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					isActionHandledHere = true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Log.d("EDTA", "Going back to 3_1Reg Activity.");
					// This activity is not finished here; the previous step is started as a new
					// activity.
					Intent back = new Intent(getApplicationContext(), ActivityRegistrationStep3Part1.class);
					startActivity(back);

					// The white background replaces the pressed drawable once the release has been
					// handled.
					btnLeft.setBackgroundColor(Color.WHITE);
					isActionHandledHere = true;
				}

				return isActionHandledHere;
			}
		});

		btnRight.setOnTouchListener(new OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isActionHandledHere = false;


				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					isActionHandledHere = true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					isActionHandledHere = true;
					// The typed phone and passwords count even if Done was not pressed on their fields.
					_appPrefs.savePhoneNo(telephone.getText().toString());
					_appPrefs.savePassword1(password1.getText().toString());
					_appPrefs.savePassword2(password2.getText().toString());
					// While offline nothing is validated or sent; only the message is shown.
					if(Utilities.isInternetAvailable()){
						
						if(oneKeyAccepted)
						{

							
							// Checks use the values just saved: the phone is not empty, both
							// passwords are equal and not empty, and the second is longer than six
							// characters, so "abcdefg" (7) passes and "abcdef" (6) does not.
							if(!telephone.getText().toString().equals("") && _appPrefs.getPassword2().equals(_appPrefs.getPassword1()) && 
									!_appPrefs.getPassword1().equals("") && !_appPrefs.getPassword2().equals("") && _appPrefs.getPassword2().length()>6){
								new RequestOneKeyRegistration().execute(oneKey + "RegisterUser");
								// Showing the dialog after execute is fine, because onPostExecute
								// is posted to the main thread and cannot run before this handler
								// returns.
								Utilities.showProgressDialog(ActivityRegistrationStep3Part2.this);
							}
							else{
								// Only the first failing check is reported, in the order phone,
								// match, length; an empty phone, for example, hides a password
								// mismatch.
								if(telephone.getText().toString().equals(""))
								{
									Utilities.Message(ActivityRegistrationStep3Part2.this, 
											"You need to fill in your telephone number.");
								}
								else if (!_appPrefs.getPassword2().equals(_appPrefs.getPassword1())
								|| _appPrefs.getPassword1().equals("") || _appPrefs.getPassword2().equals(""))
								{
									Utilities.Message(ActivityRegistrationStep3Part2.this, 
											"Passwords do not match. Please enter your password again.");
								}
								else if(_appPrefs.getPassword2().length()<=6)
								{
									Utilities.Message(ActivityRegistrationStep3Part2.this, 
											"Password needs to be at least 6 characters long.");
								}
								btnRight.setBackgroundColor(Color.WHITE);
								// Leaves before the shared reset below, so the background is
								// restored here first.
								return false;
							}
						}
						else
						{
							// Without stored acceptance nothing is sent, even when the form is
							// valid.
							Utilities.Message(ActivityRegistrationStep3Part2.this, 
									"Please accept OneKey Terms and conditions to continue.");
						}

						btnRight.setBackgroundColor(Color.WHITE);
					}
					else
					{
						Utilities.Message(ActivityRegistrationStep3Part2.this, 
								"Please go online to register.");


					}
				}
				return isActionHandledHere;

			}
		});

		// Saves the fields before opening the terms screen, so onCreate can restore them when this
		// screen is created again.
		lytAccept.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isActionHandledHere = false;


				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					lytAccept.setBackgroundColor(Color.parseColor("#F0F0F0"));
					isActionHandledHere = true;
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Log.d("EDTA", "Going to OneKeyTandC Activity.");

					lytAccept.setBackgroundColor(Color.WHITE);
					_appPrefs.savePhoneNo(telephone.getText().toString());
					_appPrefs.savePassword1(password1.getText().toString());
					_appPrefs.savePassword2(password2.getText().toString());
					_appPrefs.savePhoneNo(telephone.getText().toString());
					Intent onekey = new Intent(getApplicationContext(), ActivityTandCOneKey.class);
					startActivity(onekey);
					isActionHandledHere = true;
				}

				return isActionHandledHere;
			}
		});


		// Done on the keyboard saves the phone number, hides the keyboard and drops focus; other
		// editor actions return false and keep their default handling.
		telephone.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isActionHandledHere = false;
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					telephone.clearFocus();
					imm.hideSoftInputFromWindow(telephone.getWindowToken(), 0);
					_appPrefs.savePhoneNo(telephone.getText().toString());
					imm.hideSoftInputFromWindow(telephone.getWindowToken(), 0);
					telephone.clearFocus();
					isActionHandledHere = true;
				}
				return isActionHandledHere;
			}
		});

		password1.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isActionHandledHere = false;
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					// v is password1 itself, because this listener is attached only to that field.
					_appPrefs.savePassword1(v.getText().toString());
					imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
					password1.clearFocus();
					isActionHandledHere = true;
				}
				return isActionHandledHere;
			}
		});

		password2.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isActionHandledHere = false;
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					_appPrefs.savePassword2(v.getText().toString());
					imm.hideSoftInputFromWindow(password2.getWindowToken(), 0);
					password2.clearFocus();
					isActionHandledHere = true;
				}
				return isActionHandledHere;
			}
		});
	}

	/**
	 * Shows a modal dialog with the given text; its close button opens the home screen and then
	 * dismisses the dialog. It is reached only after a successful app registration.
	 */
	void ThankYouMessage(Context context, String message) 
	{
		final Dialog dialog = new Dialog(context, R.style.dialog_style);


		dialog.setContentView(R.layout.alert_message);

		// set the custom dialog components - text and button
		TextView text = (TextView) dialog.findViewById(R.id.txtMessage); 
		text.setText(message);

		Button dialogButton = (Button) dialog.findViewById(R.id.btnCloseThisMessage);
		// if button is clicked, go to the home screen and close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d("EDTA", "Going to Home Activity.");
				Intent next = new Intent(getApplicationContext(), ActivityHome.class);
				startActivity(next);

				dialog.dismiss();
			}
		}); 

		dialog.show();

	}

	/**
	 * Only touches on the root layout are consumed. For those it hides the keyboard from each
	 * field, clears their focus and stores all three values, so leaving the form by tapping blank
	 * space keeps what was typed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isActionTakenHere = false;
		if(v == lytRegistrationStep2){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(telephone.getWindowToken(), 0);
			telephone.clearFocus();
			imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
			password1.clearFocus();
			imm.hideSoftInputFromWindow(password2.getWindowToken(), 0);
			password2.clearFocus();
			_appPrefs.savePhoneNo(telephone.getText().toString());
            _appPrefs.savePassword1(password1.getText().toString());
            _appPrefs.savePassword2(password2.getText().toString());
			isActionTakenHere = true;
		}
		return isActionTakenHere;
	}

	/**
	 * Last step of the success path, started only when e-materials info is wanted: a GET with the
	 * badge number, where the body "1" means the choice was recorded.
	 */
	class RequestUserWantsEmatInfo extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			String requestURL = Utilities.address + "delegateRegisteredForEmaterialsInfo/" + _appPrefs.getBadgeNo();

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				// Any failure, whether a network error, a non-200 status or an I/O error while
				// reading, ends in the catch and returns null; for a non-200 reply the content
				// stream is closed before the throw.
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else{
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
			}
			return responseString;
		}

		/**
		 * Runs on the main thread, so it may show dialogs and write preferences.
		 */
		protected void onPostExecute(String response) {         
			super.onPostExecute(response);
			try {
				if(response != null){
					if(response.equals("0")){
						showRequestError();
					}
					if(response.equals("1")){
						Log.d("EDTA","All is well, emat wanted set to 1.");
						// 21 base points, plus 3 for DKE and 2 for the site: a delegate who wants
						// both gets 26, and one who wants neither gets 21.
						int ePoints = 21;
						if(_appPrefs.isDKEWanted()){ePoints = ePoints + 3;}
						if(_appPrefs.isNephrologySiteWanted()){ePoints = ePoints + 2;}
						_appPrefs.saveUserEmatPoints(ePoints);
						Utilities.dismissProgressDialog();
						ThankYouMessage(ActivityRegistrationStep3Part2.this, "Thank you for registering. A total of " + ePoints + " e-points have been added to your account. Access your account via the homepage.");
					}
				}
				// Runs for every outcome, including null and "0", so the progress dialog from
				// Continue closes even when nothing was recorded.
				Utilities.dismissProgressDialog();
			} catch (Exception e){
				if(Utilities.debug) Log.d("EDTA", ""+e.getMessage()); 
			}
		}        
	}
	
	/**
	 * Follows the account request and tells the server that the badge holder registered in the
	 * app. On "1" it sets the registration and visited flags, then either hands over to the
	 * e-materials request or awards 18 points and shows the thanks directly.
	 */
	class RequestDelegateRegisteredApp extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			String requestURL = Utilities.address + "delegateRegisteredInApp/" + _appPrefs.getBadgeNo();

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else{ 
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
			}
			return responseString;
		}

		protected void onPostExecute(String response) {         
			super.onPostExecute(response);
			if(response != null){
				try {
					if(response.equals("0")){
						showRequestError();
					}        			
					if(response.equals("1")){
						Log.d("EDTA","All is well, user registered.");
						// These flags are set before the points are awarded, so they hold even if
						// the e-materials request later fails.
						AppPreferences.userHasReg(true);
						AppPreferences.setAppVisited(true);
						if(_appPrefs.isEmatInfoWanted()){
							new RequestUserWantsEmatInfo().execute("delegateRegisteredForEmaterialsInfo");
						}
						else{
							int ePoints = 18;
							_appPrefs.saveUserEmatPoints(ePoints);
							Utilities.dismissProgressDialog();
							ThankYouMessage(ActivityRegistrationStep3Part2.this, "Thank you for registering. A total of " + ePoints + " e-points have been added to your account. Access your account via the homepage.");
						}
					}
				} catch (Exception e){
					if(Utilities.debug) Log.d("EDTA", ""+e.getMessage()); 
				}
			} else {
				// A null result means the request failed, so the error is shown; the dismissal
				// below then closes the dialog.
				showRequestError();
			}
			// On "1" the branch above or the e-materials request closes the dialog.
			if(!"1".equals(response)){
				Utilities.dismissProgressDialog();
			}
		}        
	}
	
	/**
	 * Records the DKE choice and is started only when isDKEWanted is true. Its result is only
	 * logged, or shown as an error on "0", and never touches the progress dialog.
	 */
	class RequestDelegateVisitedShireKE extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			// The URL ends with the badge number and, for a newly created account, "/" plus
			// userIdOneKey: badge 1234 with user id abc gives ".../1234/abc", while an existing
			// account gives ".../1234". Both fields were set before this task was started.
			String requestURL = Utilities.address + "delegateVisitedShireKnowledgeExchange/" + _appPrefs.getBadgeNo() + (!alreadyRegged ? "/" + userIdOneKey : "");

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else{ 
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
			}
			return responseString;
		}

		protected void onPostExecute(String response) {         
			super.onPostExecute(response);
			// A null result is ignored here without a message, unlike in the app-registration
			// task.
			if(response != null){
				try {
					if(response.equals("0")){
						showRequestError();
					}        			
					if(response.equals("1")){
						Log.d("EDTA","All is well, user registered.");
					}
				} catch (Exception e){
					if(Utilities.debug) Log.d("EDTA", ""+e.getMessage()); 
				}
			}
		}        
	}
	
	/**
	 * Works like the DKE task but for the nephrology site, and is started only when
	 * isNephrologySiteWanted is true.
	 */
	class RequestDelegateVisitedShireNephrology extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			// Same URL rule as the DKE task: the user id is appended only for a newly created
			// account.
			String requestURL = Utilities.address + "delegateVisitedShireNephrology/" + _appPrefs.getBadgeNo() + (!alreadyRegged ? "/" + userIdOneKey : "");

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				} else{ 
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
			}
			return responseString;
		}

		protected void onPostExecute(String response) {         
			super.onPostExecute(response);
			if(response != null){
				try {
					if(response.equals("0")){
						showRequestError();
					}        			
					if(response.equals("1")){
						Log.d("EDTA","All is well, user registered.");
					}
				} catch (Exception e){
					if(Utilities.debug) Log.d("EDTA", ""+e.getMessage()); 
				}
			}
		}        
	}
	
	/**
	 * Asks the account service to send the registration mail. It posts the login e-mail, the
	 * password and the chosen site pairs as a form, and the outcome is only logged, never shown or
	 * used to close the dialog.
	 */
	class RequestOneKeyEmail extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			String requestURL = oneKey + "SendMailRegistration";

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(requestURL);
			HttpResponse response;
			String responseString = null;

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("login", _appPrefs.getUserEmail()));
				nameValuePairs.add(new BasicNameValuePair("language", "en"));
				nameValuePairs.add(new BasicNameValuePair("pwd", _appPrefs.getPassword2()));
				// When both sites are wanted, both pairs are added, so "sites" and "siteKey" each
				// appear twice in the encoded body, nephrology first and DKE second.
				if(_appPrefs.isNephrologySiteWanted()){
					nameValuePairs.add(new BasicNameValuePair("sites", "SHIRENEPHROLOGY"));
					nameValuePairs.add(new BasicNameValuePair("siteKey","NEPHROLOGY_SITE_KEY_PLACEHOLDER"));
				}
				if(_appPrefs.isDKEWanted()){
					nameValuePairs.add(new BasicNameValuePair("sites", "SHIREKECOM"));
					nameValuePairs.add(new BasicNameValuePair("siteKey", "KE_SITE_KEY_PLACEHOLDER"));
				}
				nameValuePairs.add(new BasicNameValuePair("client", "SHIRE UK"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response = httpclient.execute(httppost);
				StatusLine statusLine = response.getStatusLine();
				Log.d("EDTA", "Get the HTTP status");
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

		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// parse JSON data
			if(response != null){
				try {

					JSONObject jsonResponse = new JSONObject(response);
					// returnCode 0 means the mail was sent; any other value, or a body without
					// returnCode, is only logged.
					int returnCode = jsonResponse.getInt("returnCode");
					if(returnCode==0){
						Log.d("EDTA", "Operation successful, email sent.");
					}
					else{
						Log.d("EDTA", "There was an error sending an email request: " + Integer.toString(returnCode));
					}

				} catch (Exception e) {
					Log.d("EDTA", "" + e.getMessage());
				}
			}
		}
	}

	/**
	 * First request of the chain: posts the profile stored in preferences to RegisterUser, with
	 * the second password as the account password. The returnCode in the JSON reply decides what
	 * runs next.
	 */
	class RequestOneKeyRegistration extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... uri) {
			String requestURL = oneKey + "RegisterUser";

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(requestURL);
			HttpResponse response;
			String responseString = null;

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("login", _appPrefs.getUserEmail()));
				nameValuePairs.add(new BasicNameValuePair("email", _appPrefs.getUserEmail()));
				nameValuePairs.add(new BasicNameValuePair("name", _appPrefs.getUserLastName()));
				nameValuePairs.add(new BasicNameValuePair("profession", "M"));
				nameValuePairs.add(new BasicNameValuePair("firstname", _appPrefs.getUserName()));
				nameValuePairs.add(new BasicNameValuePair("address", _appPrefs.getUserAddress()));
				nameValuePairs.add(new BasicNameValuePair("city",_appPrefs.getUserCity()));
				nameValuePairs.add(new BasicNameValuePair("country",_appPrefs.getCountryCode()));
				nameValuePairs.add(new BasicNameValuePair("telephone", _appPrefs.getPhoneNo()));
				nameValuePairs.add(new BasicNameValuePair("language", "en"));
				// password2 is sent because Continue has already required it to equal password1.
				nameValuePairs.add(new BasicNameValuePair("password", _appPrefs.getPassword2()));
				if(_appPrefs.isNephrologySiteWanted()){
					nameValuePairs.add(new BasicNameValuePair("sites", "SHIRENEPHROLOGY"));
					nameValuePairs.add(new BasicNameValuePair("siteKey","NEPHROLOGY_SITE_KEY_PLACEHOLDER"));
				}
				if(_appPrefs.isDKEWanted()){
					nameValuePairs.add(new BasicNameValuePair("sites", "SHIREKECOM"));
					nameValuePairs.add(new BasicNameValuePair("siteKey", "KE_SITE_KEY_PLACEHOLDER"));
				}
				nameValuePairs.add(new BasicNameValuePair("client", "SHIRE UK"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response = httpclient.execute(httppost);
				StatusLine statusLine = response.getStatusLine();
				Log.d("EDTA", "Get the HTTP status");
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

		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// parse JSON data
			try {
				if(response != null){

					JSONObject jsonResponse = new JSONObject(response);
					int returnCode = jsonResponse.getInt("returnCode");
					// Code 0 means a new account. Its user id comes from resultOwaUser.userId, and
					// both it and alreadyRegged are set before any follow-up task starts, because
					// the visit tasks read them in the background.
					if(returnCode == 0) {
						alreadyRegged = false;
						JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
						JSONObject json2 = json.getJSONObject("resultOwaUser");
						userIdOneKey = (String) json2.get("userId");
						if(_appPrefs.isNephrologySiteWanted()){
							new RequestDelegateVisitedShireNephrology().execute("oneKeyRegistration");
						}
						if(_appPrefs.isDKEWanted()){
							new RequestDelegateVisitedShireKE().execute("oneKeyRegistration");
						}
						// The progress dialog stays open here; the app-registration task, or the
						// e-materials task it starts, closes it.
						new RequestDelegateRegisteredApp().execute("delVisitApp");
						new RequestOneKeyEmail().execute("RequestOneKeyEmail");
					}
					else if(returnCode==1 || returnCode==2) {
						Log.d("EDTA", "Present user already registered.");
						alreadyRegged = true;
						if(_appPrefs.isNephrologySiteWanted()){
							new RequestDelegateVisitedShireNephrology().execute("oneKeyRegistration");
						}
						if(_appPrefs.isDKEWanted()){
							new RequestDelegateVisitedShireKE().execute("oneKeyRegistration");
						}
						new RequestDelegateRegisteredApp().execute("delVisitApp");
						new RequestOneKeyEmail().execute("RequestOneKeyEmail");
					}

					else if (returnCode==3 || returnCode == 4) {
						Log.d("EDTA", String.valueOf(returnCode));
						Utilities.Message(ActivityRegistrationStep3Part2.this,
								"You are already registered with OneKey and your password is incorrect. Please type in the correct password.");
						Utilities.dismissProgressDialog();
					}

					else {
						showRequestError();
						Utilities.dismissProgressDialog();
					}
				} else {
					showRequestError();
					Utilities.dismissProgressDialog();
				}
			} catch (Exception e) {
				Log.d("EDTA", "" + e.getMessage());
			}
		}
	}


}
