/*
 * Runs the second registration screen: it fills name, last name, institution and city from the
 * first stored user row, and country and email from preferences, then asks whether the user is a
 * healthcare professional through a dialog placed just above the question button. Continue needs a
 * connection and an answer; if a non-blank name, last name, institution or city differs from what
 * was loaded, RequestUserChangeData posts the fields and, on "1", saves them locally before
 * calling whatDoIDoNext. whatDoIDoNext sends professionals on to registration step 3; for everyone
 * else it marks registration as done and runs RequestDelegateRegisteredApp, whose "1" answer
 * awards points and opens a thank-you dialog that leads home. The answer is kept in
 * healthcare_prof and healthcare_prof_checked, which only the dialog buttons set and which the
 * Continue handler, the POST and the routing read.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.User;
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

public class ActivityRegistrationStep2 extends ActivityRegistration{
    
    /**
     * The editable fields; the email field is filled from preferences, but it is neither compared
     * nor sent by the update request.
     */
    private EditText editRegName, editRegLastName, editRegCountry, editRegInstitution, editRegCity , txtRegEmail;
	private LinearLayout lytRegistrationStep2Page, lytBack;
	private RelativeLayout btnContinue;
	private Button btnAreYouHCProf;
	private TextView txtContinueTxt;
	
	/**
	 * Screen position of the question button, written on its ACTION_DOWN and read by HC_Message to
	 * place the dialog; it stays null until the first press.
	 */
	int[] locationOnScreen;
	/**
	 * Subtracted in HC_Message because getLocationOnScreen coordinates include the status bar.
	 */
	private int statusBarHeight;
    
	/**
	 * healthcare_prof holds the answer; healthcare_prof_checked becomes true once either dialog
	 * button is released, and Continue refuses to proceed until then.
	 */
	private boolean healthcare_prof, healthcare_prof_checked;
	
	private InputMethodManager imm;
	
	/**
	 * Values as loaded in onCreate, kept as the baseline for the changed-data check on Continue.
	 */
	private String userName, userLastName,userCountry, userInstitution, userCity;
	
	private ArrayList<User> user_data;
	
	AppPreferences _appPrefs;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_step_2);
		
        // Read once here so the dialog offset does not have to be measured again on each press.
        statusBarHeight =  Utilities.getStatusBarHeight(this);
        
        // Each new screen starts unanswered, even if the user answered on an earlier visit.
        healthcare_prof_checked = false;
        
        DatabaseHelper db = new DatabaseHelper(this);
        db.getUserData();
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        lytRegistrationStep2Page = (LinearLayout) findViewById(R.id.lytRegistrationStep2Page);
        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnContinue = (RelativeLayout) findViewById(R.id.btnContinue);
        btnAreYouHCProf = (Button) findViewById(R.id.btnAreYouHCProf);
        txtContinueTxt = (TextView) findViewById(R.id.txtContinueTxt);
        // Created before the field values are mapped, because country and email come from
        // preferences and not from the database row.
        _appPrefs =  new AppPreferences(getApplicationContext());

        // Touches on the page background reach this activity's onTouch, which closes the keyboard.
        lytRegistrationStep2Page.setOnTouchListener(this);
        
        // EditText Form Fields
        editRegName = (EditText) findViewById(R.id.txtRegName);
        editRegLastName = (EditText) findViewById(R.id.txtRegLastName);
        editRegCountry =  (EditText) findViewById(R.id.txtRegCountry);
        editRegInstitution = (EditText) findViewById(R.id.txtRegInstitution);
        editRegCity = (EditText) findViewById(R.id.txtRegCity);
        txtRegEmail = (EditText) findViewById(R.id.txtRegEmail);

        /* Map Values From Previous Registration Step */
        DatabaseHelper getUserDB = new DatabaseHelper(this);
        user_data = getUserDB.getUserData();
        // Expects at least one stored user row; an empty list would throw here and stop the screen
        // from opening.
        userName = user_data.get(0).getName();
        userLastName = user_data.get(0).getLast_name();
        userCountry = _appPrefs.getCountryName();
        userInstitution = user_data.get(0).getInstitution();
        userCity = user_data.get(0).getCity();

        /* Set Values For All EditText Fields */
        editRegName.setText(userName);
        editRegLastName.setText(userLastName);
        editRegCountry.setText(userCountry);
        editRegInstitution.setText(userInstitution);
        editRegCity.setText(userCity);
        txtRegEmail.setText(_appPrefs.getUserEmail());
        
        /* Touch Listeners For Navigation Elements - Begin */
        lytBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the pressed drawable; release starts a new Step1 activity without
				// finishing this one; any other action returns false and is left unhandled.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going back to RegistrationStep1 Activity.");
					Intent back = new Intent(getApplicationContext(), ActivityRegistrationStep1.class);
					startActivity(back);
					lytBack.setBackgroundColor(Color.TRANSPARENT);
				} else {
					return false;
				}
				return true;
			}
			
		});
        
      

        /* Touch Listeners For Navigation Elements */

        btnContinue.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press pattern as Back; all of the work happens on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnContinue.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Checked first, so with no connection neither the answer check nor the update
                    // runs.
                    if (Utilities.isInternetAvailable()) {

                        // An unanswered question blocks both the update request and the routing.
                        if(healthcare_prof_checked) {

                            // Check if data has been changed!

                            if ( (!isEditTextEmpty(editRegName) && !editRegName.getText().toString().equals(userName)) ||
                                    (!isEditTextEmpty(editRegLastName) && !editRegLastName.getText().toString().equals(userLastName))||
                                    (!isEditTextEmpty(editRegInstitution) && !editRegInstitution.getText().toString().equals(userInstitution)) ||
                                    (!isEditTextEmpty(editRegCity) && !editRegCity.getText().toString().equals(userCity)) ) {

                                // Reached when at least one of name, last name, institution or
                                // city is non-blank and differs from its loaded value. Example:
                                // loaded city "Rome", field now "Milan", so the POST runs; field
                                // now "  ", which counts as empty, so the city is not treated as
                                // changed. Routing waits for the reply in onPostExecute.
                                new RequestUserChangeData().execute(Utilities.address + "updateUser");

                            } else {

                                // Nothing usable changed, so the server update is skipped and
                                // routing happens at once.
                                whatDoIDoNext();

                            }

                        } else {
                            Utilities.Message(ActivityRegistrationStep2.this, "Please confirm whether you are a healthcare professional.");
                        }

                        btnContinue.setBackgroundColor(Color.TRANSPARENT);

                    } else {

                        Utilities.Message(ActivityRegistrationStep2.this, "Please go online to register.");

                    }
                } else {
                    return false;
                }
                return true;
            }
        });

        /* Health Care Professional Button */
        btnAreYouHCProf.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The position is captured on press so HC_Message, called on release, can place
				// the dialog relative to the button.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					locationOnScreen = new int[2]; 
					btnAreYouHCProf.getLocationOnScreen(locationOnScreen);
				} else if(event.getAction()==MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture returns false and opens no dialog.
					return false;
				} else if(event.getAction()==MotionEvent.ACTION_UP) {
					/* Show Alert */
					HC_Message(ActivityRegistrationStep2.this);
				} else {
					return false;
				}
				return true;
			}
			
		});
		
		/* Touch Listeners For Navigation Elements - End */

        /* EDITOR ACTION LISTENERS
         * Close Keyboard After Ending Input
         */

        editRegName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the Done action; other IME actions return false and
                // keep their default handling.
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegName.clearFocus();
                    imm.hideSoftInputFromWindow(editRegName.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

        editRegLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegLastName.clearFocus();
                    imm.hideSoftInputFromWindow(editRegLastName.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

        editRegName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegName.clearFocus();
                    imm.hideSoftInputFromWindow(editRegName.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

        editRegCountry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegCountry.clearFocus();
                    imm.hideSoftInputFromWindow(editRegCountry.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

        editRegInstitution.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegInstitution.clearFocus();
                    imm.hideSoftInputFromWindow(editRegInstitution.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

        editRegCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handledit = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    editRegCity.clearFocus();
                    imm.hideSoftInputFromWindow(editRegCity.getWindowToken(), 0);
                    handledit = true;
                }
                return handledit;
            }
        });

    }

    /**
     * Builds the yes/no dialog and places it just above the question button. Either button, on
     * release, sets healthcare_prof, marks the question answered, changes the question and
     * Continue labels, and dismisses the dialog. Yes sets the Continue label to the continue text
     * and No sets it to the register text, which matches where whatDoIDoNext will send the user.
     */
    public void HC_Message(Context context) {

        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        // The transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_message_healthcare_professional);
 
        final Button btnYesHCProf = (Button) dialog.findViewById(R.id.btnYesHCProf);
        final Button btnNotHCProf = (Button) dialog.findViewById(R.id.btnNotHCProf);
 
        btnYesHCProf.setOnTouchListener(new View.OnTouchListener() {

        	@Override
            public boolean onTouch(View v, MotionEvent event) {
        		// Press inverts the button colours; cancel restores them and returns false, so
        		// sliding off the button chooses nothing.
        		if(event.getAction()==MotionEvent.ACTION_DOWN) {
					btnYesHCProf.setBackgroundColor(Color.parseColor("#0076be"));
					btnYesHCProf.setTextColor(Color.WHITE);
				} else if(event.getAction()==MotionEvent.ACTION_CANCEL) {
					btnYesHCProf.setBackgroundColor(Color.WHITE);
					btnYesHCProf.setTextColor(Color.BLACK);
					return false;
				} else if(event.getAction()==MotionEvent.ACTION_UP) {
					// This is the only place besides the No button that sets the answer; the
					// update request and whatDoIDoNext read it later.
					healthcare_prof =true;
					btnAreYouHCProf.setText(R.string.i_am_a_healthcare_prof); 
    				txtContinueTxt.setText(R.string.continue_text);
    				healthcare_prof_checked = true;
    				dialog.dismiss();
				} else {
					return false;
				}
				return true;
            }
        });
        
        btnNotHCProf.setOnTouchListener(new View.OnTouchListener() {

        	@Override
            public boolean onTouch(View v, MotionEvent event) {
        		if(event.getAction()==MotionEvent.ACTION_DOWN) {
        			btnNotHCProf.setBackgroundColor(Color.parseColor("#0076be"));
        			btnNotHCProf.setTextColor(Color.WHITE);
				} else if(event.getAction()==MotionEvent.ACTION_CANCEL) {
					btnNotHCProf.setBackgroundColor(Color.WHITE);
					btnNotHCProf.setTextColor(Color.BLACK);
					return false;
				} else if(event.getAction()==MotionEvent.ACTION_UP) {
					// The user is not a professional, so Continue will register directly instead
					// of going to step 3.
					healthcare_prof = false;
					btnAreYouHCProf.setText(R.string.i_am_not_a_healthcare_prof);
    				txtContinueTxt.setText(R.string.register);
    				healthcare_prof_checked = true;
    				dialog.dismiss();
				} else {
					return false;
				}
				return true;
            }
        });
 
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
 
		// With left/top gravity, x and y become offsets from the window's top-left corner.
		wmlp.gravity = Gravity.LEFT | Gravity.TOP;

		float scale = context.getResources().getDisplayMetrics().density;
		// Converts the 172 dp dialog height to pixels, where the +0.5f rounds to the nearest
		// pixel. Example: density 2.0 gives 344; with the button top at 1000 px and a 48 px status
		// bar, y = 1000 - 344 - 48 = 608, so the dialog's bottom edge meets the button's top.
		int height = (int) (172 * scale + 0.5f);
		wmlp.x = 0;
		wmlp.y = locationOnScreen[1]-height-statusBarHeight;

		dialog.show();
    }

	/* Listener For Closing Keyboard */
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard and clears focus on name, last name, country, institution and city;
		// touches on any other view return false and pass on.
		if(v == lytRegistrationStep2Page) {
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(editRegName.getWindowToken(), 0);
		    editRegName.clearFocus();
		    imm.hideSoftInputFromWindow(editRegLastName.getWindowToken(), 0);
		    editRegLastName.clearFocus();
		    imm.hideSoftInputFromWindow(editRegCountry.getWindowToken(), 0);
		    editRegCountry.clearFocus();
		    imm.hideSoftInputFromWindow(editRegInstitution.getWindowToken(), 0);
		    editRegInstitution.clearFocus();
		    imm.hideSoftInputFromWindow(editRegCity.getWindowToken(), 0);
		    editRegCity.clearFocus();
		} else {
		    return false;
		}
		return true;
	}

	private boolean isEditTextEmpty(EditText eText){
        // Trims before measuring, so a whitespace-only field counts as empty. Example: "  " trims
        // to "", length 0, so it returns true.
        return eText.getText().toString().trim().length() <= 0;
    }

	/**
	 * Routes after Continue, either directly or after a successful update. Professionals store the
	 * flag and open step 3 with no network call. Everyone else gets a progress dialog and the
	 * registration flags, and then the delegate request runs.
	 */
	private void whatDoIDoNext() {
		
		/* If The User is a Healthcare Professional - On to ActivityRegistration, Step 3 */

        if (healthcare_prof) {
            Log.d("EDTA", "Going  to RegistrationStep3Part1 Activity.");
            AppPreferences.setIsUserHCProf(true);
            Intent next = new Intent(getApplicationContext(), ActivityRegistrationStep3Part1.class);
            startActivity(next);
        } else {

            Log.d("EDTA", "Going to Home Activity.");
            // Closed by RequestDelegateRegisteredApp.onPostExecute after the response checks.
            Utilities.showProgressDialog(ActivityRegistrationStep2.this);
            AppPreferences.setIsUserHCProf(false);

            // These flags are stored before the request is sent. RequestDelegateRegisteredApp
            // clears them again if the request fails or does not return "1".
            AppPreferences.userHasReg(true); /* App Background Knows Registration Process Is Complete */
            AppPreferences.setAppVisited(true);

            new ActivityRegistrationStep2.RequestDelegateRegisteredApp().execute(Utilities.address + "delegateRegisteredInApp");

        }


	}

    /**
     * Tells the server that this badge holder registered in the app, and handles the reply on the
     * UI thread.
     */
    class RequestDelegateRegisteredApp extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            // The URL is built here from the base address and the stored badge number, for example
            // address + "delegateRegisteredInApp/" + badge.
            String requestURL = Utilities.address+"delegateRegisteredInApp/"+ _appPrefs.getBadgeNo();
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(requestURL));
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 reply yields a body; its text is the whole response, such as "0" or
                // "1".
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    // Thrown after the stream is closed and caught just below, so any non-200
                    // status ends with a null result.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                if(Utilities.debug)
                Log.d("EDTA", "Couldn't make a successful request!");
            }
            // Null on any failure, which onPostExecute treats the same as a "0" reply.
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try{
                if (response != null) {
                    // "0" shows an error, and "1" awards the points and shows the thank-you
                    // dialog. Any other text shows nothing; the progress dialog is closed and
                    // the registration flags are cleared below.
                    if(response.equals("0")){
                        showRequestError();
                    }

                    if(response.equals("1")) {
                        Log.d("EDTA", "All is well, user registered.");

                        /* Save 18 points as a reward to user */
                        _appPrefs.saveUserEmatPoints(18);


                        // Closing this dialog opens ActivityHome; nothing else on this path leaves
                        // the screen.
                        ThankYouMessage(ActivityRegistrationStep2.this, "Thank you for registering. A total of 18 e-points have been added to your account. Access your account via the homepage.");
                    }
                } else {
                    showRequestError();
                }
                if (!"1".equals(response)) {
                    // The server did not record the registration, so it is not complete here either.
                    AppPreferences.userHasReg(false);
                    AppPreferences.setAppVisited(false);
                }
                /* End - Web Service Response Checks */
                Utilities.dismissProgressDialog();
            }catch(Exception e){
                if(Utilities.debug)
                Log.d("EDTA", ""+e.getMessage());
            }
        }
    }

    /**
     * Sends the edited profile to the server and, only on a "1" reply, mirrors it into the local
     * database and preferences before routing.
     */
    class RequestUserChangeData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            // The URL is fixed here; the request is a form-encoded POST.
            String requestURL = Utilities.address + "updateUser";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(requestURL);
            String responseString = null;
            try {

                // Add data to send to the server
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // The user id and the country id both come from preferences as integers; the
                // country edit text is not sent.
                nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(_appPrefs.getUserId())));
                nameValuePairs.add(new BasicNameValuePair("firstName", editRegName.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("lastName", editRegLastName.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("country", Integer.toString(_appPrefs.getCountryId())));
                nameValuePairs.add(new BasicNameValuePair("institution", editRegInstitution.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("city", editRegCity.getText().toString()));
                // Encodes the dialog answer as "1" or "0" so the server stores the professional
                // flag with the profile.
                if (healthcare_prof) {
                    nameValuePairs.add( new BasicNameValuePair("isHealthPro", "1") );
                } else {
                    nameValuePairs.add( new BasicNameValuePair("isHealthPro", "0") );
                }
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();

                Log.d("EDTA", "Get the HTTP status");

                // Any status other than 200 closes the stream and throws, which is caught below
                // and leaves the result null.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception e) {
                // Any failure, including building the form entity, ends with a null result.
                Log.d("EDTA", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Null means the request failed, and the user sees the same error as for a "0" reply.
            if (response != null) {

                try {

                    if (response.equals("0")) {
                        showRequestError();
                    }

                    if (response.equals("1")) {
                        // Update Local DB
                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        // The local row is written from the edit fields that were sent. Routing to
                        // the next step happens only after the server answers "1"; a null, "0" or
                        // any other answer leaves the user on this screen (null and "0" with an
                        // error message).
                        db.updateUser(editRegName.getText().toString(), editRegLastName.getText().toString(), editRegInstitution.getText().toString(),
                                editRegCity.getText().toString(), _appPrefs.getUserId());
                        // Preferences are kept in step with the database row, so later screens
                        // that read either see the new values.
                        _appPrefs.saveUserName(editRegName.getText().toString());
                        _appPrefs.saveUserLastName(editRegLastName.getText().toString());
                        _appPrefs.saveUserInstitution(editRegInstitution.getText().toString());
                        _appPrefs.saveUserCity(editRegCity.getText().toString());

                        // Data has been updated, on to the next step
                        whatDoIDoNext();
                        
                    }
                } catch (Exception e) {
                    Log.d("EDTA", "" + e.getMessage());
                }
            } else {
                showRequestError();
            }
        }
    }

    /* Thank You Message */
	void ThankYouMessage(Context context, String message) {

		// A plain message dialog; its close button starts ActivityHome before dismissing, so the
		// user leaves registration from here.
		final Dialog dialog = new Dialog(context, R.style.dialog_style);
		dialog.setContentView(R.layout.alert_message);

		TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
		text.setText(message);

		Button dialogButton = (Button) dialog.findViewById(R.id.btnCloseThisMessage);

		dialogButton.setOnClickListener(new View.OnClickListener() {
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

}
