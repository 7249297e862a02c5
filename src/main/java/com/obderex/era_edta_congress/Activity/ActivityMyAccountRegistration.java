/*
 * Runs a sign-in screen where a delegate types or scans a badge number, picks a country and ticks
 * a confirmation toggle before the app looks the pair up on a server. Country names come from the
 * local database into a spinner, and each selection stores the matching country id and code in
 * preferences and in countryId. Tapping continue copies the badge text into barcodeNumber and
 * starts RequestUserData, which posts badge and country id off the UI thread and hands the JSON
 * reply back on it. A success code leads to HandleUserData, which writes the user to the database
 * and preferences and opens the account screen or the first registration step; the left button
 * goes home instead.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * The activity is its own listener for spinner selection, background touches and the scan button
 * click, while the two navigation buttons get anonymous touch listeners in onCreate.
 */
public class ActivityMyAccountRegistration extends Activity implements AdapterView.OnItemSelectedListener, View.OnTouchListener, View.OnClickListener {

	private TextView txtTitleRegistration;
	private LinearLayout lytRegistrationPage;
	private EditText barcodeNo;
	private LinearLayout btnRegBadgeScan;
	/**
	 * Badge number that is sent to the server and saved after login; it is refreshed from the text
	 * field on continue or on the keyboard Done action, not on every keystroke.
	 */
	public String barcodeNumber = "0";
	private ToggleButton tglRegConfirmDelegate;
	private RelativeLayout btnLeft;
	private RelativeLayout btnRight;
	/**
	 * Used by the Done handler to close the keyboard; onTouch fetches its own manager instead.
	 */
	private InputMethodManager imm;
	AppPreferences _appPrefs;
	/**
	 * Rebuilt on each successful login and holds the single parsed User handed to the database.
	 */
	public ArrayList<User> user_data;
	private Spinner countriesSelect; 
	private String countryName;
	/**
	 * Set by onItemSelected and read by RequestUserData, so the request carries whatever country
	 * the spinner last reported.
	 */
	public int countryId;
	/**
	 * These four are filled from the server reply in HandleUserData only to be saved to
	 * preferences.
	 */
	private int user_id;
	private String userName;
	private String userLastName;
	private String userCity;
	private String userAddress;

	/**
	 * loadSpinnerData must run before the restore block, because that block casts and reads the
	 * adapter it installs; without it getAdapter gives null and the catch swallows the failure.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens even though the badge field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.registration);
        
        btnLeft = (RelativeLayout) findViewById(R.id.btnHome);
        btnRight = (RelativeLayout) findViewById(R.id.btnContinue);
        txtTitleRegistration = (TextView) findViewById(R.id.txtTitleRegistration);
        lytRegistrationPage = (LinearLayout) findViewById(R.id.lytRegistrationPage);
        barcodeNo = (EditText) findViewById(R.id.etBarcodeNo);
        tglRegConfirmDelegate = (ToggleButton) findViewById(R.id.tglRegConfirmDelegate);     
        countriesSelect = (Spinner) findViewById(R.id.countriesSelect);
    	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	btnRegBadgeScan = (LinearLayout) findViewById(R.id.btnRegBadgeScan);
        
    	lytRegistrationPage.setOnTouchListener(this);
    	btnRegBadgeScan.setOnClickListener(this);
        
        _appPrefs = new AppPreferences(getApplicationContext());
    	txtTitleRegistration.setText("Login/Register");
        // Country Spinner
    	countriesSelect.setOnItemSelectedListener(this);
        // Loading spinner data from database
    	loadSpinnerData();
        // Restores the country chosen in an earlier session; any exception here, such as a null
        // saved name, is only printed and the spinner keeps its first entry.
        try {
			if(!_appPrefs.getCountryName().equals("")){

				countryName = _appPrefs.getCountryName();
				 @SuppressWarnings("unchecked")
				ArrayAdapter<String> couAdapter = (ArrayAdapter<String>) countriesSelect.getAdapter();
				 int spinnerPosition = couAdapter.getPosition(countryName);
				 // Selecting an item makes the spinner call onItemSelected, which refreshes
				 // countryId and the saved country id and code.
				 countriesSelect.setSelection(spinnerPosition);
			}
	        
		} catch (Exception e) {
			e.printStackTrace();
		}

        
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean eventConsumed = false;
				
				// ACTION_DOWN has to be consumed, otherwise the view would not receive the
				// ACTION_UP that does the real work.
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					
					// Marks registration as postponed before leaving for the home screen.
					AppPreferences.userRegLater(true);
					btnLeft.setBackgroundColor(Color.TRANSPARENT);
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(home);
					
					eventConsumed = true;
				}
				
				return eventConsumed;
				
			}
		});

		btnRight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean eventConsumed = false;
				
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP){
					// The lookup only starts when the delegate confirmation toggle is on;
					// otherwise a message is shown and nothing is sent.
					if(tglRegConfirmDelegate.isChecked()) {
						// Reading the field here means a number typed without pressing Done, or
						// filled in by a scan, is still sent.
						barcodeNumber = barcodeNo.getText().toString();
		    			String address = Utilities.address+"getUserByBadgeCountry";
						new RequestUserData().execute(address);
					} else {
						Utilities.showMessage(ActivityMyAccountRegistration.this, "To continue, please confirm that you are a registered delegate of ERA-EDTA 2014.", false, "Close", "Accept");
					}	
					// The pressed look is cleared at once, while the request may still be running.
					btnRight.setBackgroundColor(Color.TRANSPARENT);
					
					eventConsumed = true;
				}
				
				return eventConsumed;
				
			}
		});
		
		barcodeNo.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action copies the text and hides the keyboard; other actions
				// return false so the default handling proceeds.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					barcodeNumber = v.getText().toString();        					
					barcodeNo.clearFocus();							
					imm.hideSoftInputFromWindow(barcodeNo.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
    }

    
    /**
     * Function to load the spinner data from the database
     * */
    private void loadSpinnerData() {
        // Spinner Drop down elements
    	Spinner countriesSelect = (Spinner) findViewById(R.id.countriesSelect);

    	// The adapter lists the names in the order the database returns them, and the restore in
    	// onCreate finds the saved name by exact string match against this list.
    	DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // Spinner Drop down elements
        List<String> countries = db.getAllCountriesNames();
         
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, countries);
 
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.dropdown_item);

        // attaching data adapter to spinner
        countriesSelect.setAdapter(dataAdapter);        
         
    }
    
    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		// Maps the displayed name back to its id and code through the database; if two countries
		// shared a name, the lookup decides which one is used.
		countryName = parent.getItemAtPosition(position).toString();
		
		DatabaseHelper db = new DatabaseHelper(this);
		countryId = db.getThatCountryId(countryName);
		_appPrefs.saveCountryId(countryId);
		
		DatabaseHelper db2 = new DatabaseHelper(this);
		
		_appPrefs.saveCountryCode(db2.getThatCountryCode(countryName));
		
		// Close db
		db.close();
		db2.close();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the page background hides the keyboard and takes focus off the badge field;
		// touches on other views are not consumed here.
		if (v == lytRegistrationPage) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(barcodeNo.getWindowToken(), 0);
	        barcodeNo.clearFocus();
			
			return true;	
		}
		return false;
	}
	
	/**
	 * Runs the badge-and-country lookup on a background thread and reports back on the UI thread;
	 * a new instance is needed for each request.
	 */
	class RequestUserData extends AsyncTask<String, String, String> {
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		protected String doInBackground(String... uri) {
			
			String address2 = Utilities.address+"getUserByBadgeCountry";

			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(address2);
		    HttpResponse response;
		    String responseString = null;
			List<NameValuePair> nameValuePairs;

			try {

				// An empty field is sent as "0" rather than as an empty badge, and that value is
				// also what HandleUserData later saves.
				if (barcodeNumber == null || barcodeNumber.isEmpty()) {
					barcodeNumber = "0";
				}
		    	
		    	// With badge "123456" and countryId 5 the form body becomes
		    	// badge=123456&country_id=5.
		    	nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("badge", barcodeNumber.toString()));
				nameValuePairs.add(new BasicNameValuePair("country_id",Integer.toString(countryId)));					
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		
			    
  		        response = httpclient.execute(httppost);
  		        StatusLine statusLine = response.getStatusLine();
  		        
  		      Log.d("EDTA", "Get the HTTP status style items");
  		        // Any status other than 200 closes the response stream and throws, so it ends up
  		        // in the catch below like a network failure.
  		        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
  		            ByteArrayOutputStream out = new ByteArrayOutputStream();
  		            response.getEntity().writeTo(out);
  		            out.close();
  		            responseString = out.toString();
  		        } else {
  		        	response.getEntity().getContent().close();
  		            throw new IOException(statusLine.getReasonPhrase());
  		        }
		        
			} catch (Exception e) {
				 // Every failure, including a bad status, leaves responseString null.
				 Log.d("EDTA", "Couldn't make a successful request!");
			} 

		    // Null means the request failed for any reason. onPostExecute then shows an error
		    // message.
		    return responseString;
		}

		@Override
		protected void onPostExecute(String response) {

			super.onPostExecute(response);
			
			try {
				if(response != null){
					
				 	JSONObject jsonResponse;
				    //Receiving Data From Server
		            jsonResponse = new JSONObject(response);
   		            String responseCode = jsonResponse.getString("code");

   		            // Code "0" means the badge and country matched and the reply carries a data
   		            // object with the user.
   		            if(responseCode.equals("0")){
   		    			// If the login succeed
   		    			HandleUserData(new JSONObject(response));
   		    		}
   		    		// Codes "1" and "2" both get the mismatch message; any other code shows
   		    		// nothing at all.
   		    		if(responseCode.equals("1") || responseCode.equals("2")){
   		    			String title = "Close";
   		    			String closeText = "Accept";
   		    			Utilities.showMessage(ActivityMyAccountRegistration.this, "Your badge number and country do not match. If the issue continues, please visit the Digital Service Area in the entrance hall.", false, title, closeText);
   		    		}
				} else {
					Utilities.showMessage(ActivityMyAccountRegistration.this, "There has been an error, please try again. If the issue continues, please visit the Digital Service Area in the entrance hall.", false, "Close", "Accept");
				}
				btnRight.setBackgroundResource(-1);
				
			} catch (JSONException e) {
				Log.d("EDTA", "Couldn't successfully parse the JSON response!");
			} catch (Exception e) {
				Log.d("EDTA", e.getMessage()+"");
			}
		}
	}
	
	/**
	 * Copies the server's data object into a User, stores it in the local database, copies key
	 * fields into preferences and then chooses the next screen by dlgVisitApp; any exception is
	 * only printed and the screen stays put.
	 */
	public void HandleUserData(JSONObject response) {

		JSONObject userJSON;
		int userERAMember;
		int delRegisteredEmats;
		
		try {
			// The login information has been received, and we are going to set the correct variables
			userJSON = response.getJSONObject("data");

			user_data = new ArrayList<User>();
			
			User user = new User();
			if(userJSON.has("dlgDelegateId")) {user.setDelegate_id(userJSON.getInt("dlgDelegateId"));}
			if(userJSON.has("dlgDelgateName")) {user.setName(userJSON.getString("dlgDelgateName"));}
			if(userJSON.has("dlgDelgateLastname")) {user.setLast_name(userJSON.getString("dlgDelgateLastname"));}
			// Numeric fields follow one pattern: JSON null becomes 0, a value is read with getInt,
			// and a missing key leaves that field of User untouched.
			if(userJSON.has("id_group") && userJSON.isNull("id_group")) {user.setId_group(0);}
			if(userJSON.has("id_group") && !userJSON.isNull("id_group")) {user.setId_group(userJSON.getInt("id_group"));}
			if(userJSON.has("id_title") && userJSON.isNull("id_title")) {user.setId_title(0);}
			if(userJSON.has("id_title") && !userJSON.isNull("id_title")) {user.setId_title(userJSON.getInt("id_title"));}
			if(userJSON.has("id_degree") && userJSON.isNull("id_degree")) {user.setId_degree(0);}
			if(userJSON.has("id_degree") && !userJSON.isNull("id_degree")) {user.setId_degree(userJSON.getInt("id_degree"));}
			if(userJSON.has("dept")) {user.setDept(userJSON.getString("dept"));}
			if(userJSON.has("institution")) {user.setInstitution(userJSON.getString("institution"));}
			if(userJSON.has("address1")) {user.setAddress1(userJSON.getString("address1"));}
			if(userJSON.has("address2")) {user.setAddress2(userJSON.getString("address2"));}
			if(userJSON.has("zip")) {user.setZip(userJSON.getString("zip"));}
			if(userJSON.has("city")) {user.setCity(userJSON.getString("city"));}
			if(userJSON.has("state")) {user.setState(userJSON.getString("state"));}
			if(userJSON.has("id_country") && userJSON.isNull("id_country")) {user.setId_country(0);}
			if(userJSON.has("id_country") && !userJSON.isNull("id_country")) {user.setId_country(userJSON.getInt("id_country"));}
			if(userJSON.has("email")) {user.setEmail(userJSON.getString("email"));}
			if(userJSON.has("certificate")) {user.setCertificate(userJSON.getString("certificate"));}
			if(userJSON.has("dlgBadge") && userJSON.isNull("dlgBadge")) {user.setBadge(0);}
			if(userJSON.has("dlgBadge") && !userJSON.isNull("dlgBadge")) {user.setBadge(userJSON.getInt("dlgBadge"));}
			if(userJSON.has("id_payment") && userJSON.isNull("id_payment")) {user.setId_payment(0);}
			if(userJSON.has("id_payment") && !userJSON.isNull("id_payment")) {user.setId_payment(userJSON.getInt("id_payment"));}
			if(userJSON.has("id_transaction")) {user.setId_transaction(userJSON.getString("id_transaction"));}
			if(userJSON.has("isregistered") && userJSON.isNull("isregistered")) {user.setIs_registered(0);}
			if(userJSON.has("isregistered") && !userJSON.isNull("isregistered")) {user.setIs_registered(userJSON.getInt("isregistered"));}
			if(userJSON.has("date")) {user.setDate(userJSON.getString("date"));}
			if(userJSON.has("dlgRfid")) {user.setRfid(userJSON.getString("dlgRfid"));}
			if(userJSON.has("dlgVisitShire") && userJSON.isNull("dlgVisitShire")) {user.setVisit_shire(0);}
			if(userJSON.has("dlgVisitShire") && !userJSON.isNull("dlgVisitShire")) {user.setVisit_shire(userJSON.getInt("dlgVisitShire"));}
			if(userJSON.has("dlgVisitDKE") && userJSON.isNull("dlgVisitDKE")) {user.setVisit_dke(0);}
			if(userJSON.has("dlgVisitDKE") && !userJSON.isNull("dlgVisitDKE")) {user.setVisit_dke(userJSON.getInt("dlgVisitDKE"));}
			if(userJSON.has("dlgVisitDSA") && userJSON.isNull("dlgVisitDSA")) {user.setVisit_dsa(0);}
			if(userJSON.has("dlgVisitDSA") && !userJSON.isNull("dlgVisitDSA")) {user.setVisit_dsa(userJSON.getInt("dlgVisitDSA"));}
			if(userJSON.has("dlgIsERAMember") && userJSON.isNull("dlgIsERAMember")) {user.setIs_era_member(0);}
			if(userJSON.has("dlgIsERAMember") && !userJSON.isNull("dlgIsERAMember")) {user.setIs_era_member(userJSON.getInt("dlgIsERAMember"));}
			if(userJSON.has("dlgVisitSHS") && userJSON.isNull("dlgVisitSHS")) {user.setVisit_shs(0);}
			if(userJSON.has("dlgVisitSHS") && !userJSON.isNull("dlgVisitSHS")) {user.setVisit_shs(userJSON.getInt("dlgVisitSHS"));}
			if(userJSON.has("dlgVisitApp") && userJSON.isNull("dlgVisitApp")) {user.setVisit_app(0);}
			if(userJSON.has("dlgVisitApp") && !userJSON.isNull("dlgVisitApp")) {user.setVisit_app(userJSON.getInt("dlgVisitApp"));}
			if(userJSON.has("dlgRegEmats") && userJSON.isNull("dlgRegEmats")) {user.setReg_emats(0);}
			if(userJSON.has("dlgRegEmats") && !userJSON.isNull("dlgRegEmats")) {user.setReg_emats(userJSON.getInt("dlgRegEmats"));}
			if(userJSON.has("dlgIsHealthPro") && userJSON.isNull("dlgIsHealthPro")) {user.setIs_health_pro(0);}
			if(userJSON.has("dlgIsHealthPro") && !userJSON.isNull("dlgIsHealthPro")) {user.setIs_health_pro(userJSON.getInt("dlgIsHealthPro"));}

			// The list always holds exactly this one user when passed to createUser.
			user_data.add(user);
			
			// Unlike the block above, these reads have no has() guard. A missing id throws, which
			// aborts before anything is written to the DB or preferences; a missing text key reads
			// as "", so the login still goes through.
			user_id = userJSON.getInt("dlgDelegateId");
			userName = userJSON.optString("dlgDelgateName");
			userLastName = userJSON.optString("dlgDelgateLastname");
			userCity = userJSON.optString("city");
			userAddress = userJSON.optString("address1");
			
			String institution = userJSON.optString("institution");
			String email = userJSON.optString("email");

			delRegisteredEmats = 0;
			// dlgRegEmats may be null and then counts as 0. dlgIsHealthPro, dlgVisitApp and
			// dlgIsERAMember count as 0 too when null or missing.
			if(!userJSON.isNull("dlgRegEmats")) {delRegisteredEmats = userJSON.getInt("dlgRegEmats");}
			int dlgIsHealthPro = userJSON.optInt("dlgIsHealthPro");
			int delVisitedApp = userJSON.optInt("dlgVisitApp"); // check if the user has visited the app
			userERAMember = userJSON.optInt("dlgIsERAMember");
			
			// Register in the local DB
			Log.d("EDTA", "Going to Registration part 2 Activity.");
			// The database write comes before the preference writes, so an exception there leaves
			// preferences from any earlier login unchanged.
			DatabaseHelper Database = new DatabaseHelper(this);
			Database.createUser(user_data);
			Database.close();
			
			_appPrefs.saveUserId(user_id);
			// Saves the badge as sent, which is "0" when the field was empty.
			_appPrefs.saveBadgeNo(barcodeNumber);
			_appPrefs.saveCountryName(countryName);
			_appPrefs.saveCountryId(countryId);
			_appPrefs.saveUserName(userName);
			_appPrefs.saveUserLastName(userLastName);
			_appPrefs.saveUserAddress(userAddress);
			_appPrefs.saveUserCity(userCity);
			_appPrefs.saveUserInstitution(institution);
			_appPrefs.saveUserEmail(email);
			AppPreferences.setIsUserHCProf(dlgIsHealthPro == 1);
			AppPreferences.setAppVisited(delVisitedApp == 1);
			AppPreferences.setTandCEmatAccepted(delRegisteredEmats == 1);
			AppPreferences.setIsERAEDTAMember(userERAMember == 1);
			
			// Returning users with dlgVisitApp 1 are marked as registered and go to the account
			// screen; everyone else starts the registration steps.
			if(delVisitedApp == 1){

			    AppPreferences.showAppFeaturesLater(true);
				AppPreferences.userRegLater(true);
				AppPreferences.userHasReg(true);

				Intent next = new Intent(getApplicationContext(), ActivityMyAccount.class);
				startActivity(next);
				
			} else {
				// Repeats the false already stored above when delVisitedApp is not 1, so the
				// first-visit path always begins with the flag cleared.
				AppPreferences.setAppVisited(false);
				Intent next = new Intent(getApplicationContext(), ActivityRegistrationStep1.class);
				startActivity(next);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Tints the scan button while the scanner runs and starts a barcode scan through the ZXing
		// integrator; the result comes back in onActivityResult.
		if(v.getId() == R.id.btnRegBadgeScan){
			btnRegBadgeScan.setBackgroundColor(Color.parseColor("#F0F0F0"));
			//scan
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//retrieve scan result
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		//get content from Intent Result
		String scanContent = scanningResult.getContents();
        // Only scans longer than six characters are accepted; for "ABC1234567" the substring from
        // 4 to 10 gives "234567".
        if(scanContent != null && scanContent.length() > 6){
        	//keep the last six characters of the scanned code
        	String numbers = scanContent.substring(scanContent.length()-6, scanContent.length());
        	
        	// The scan only fills the text field; barcodeNumber picks it up when continue is
        	// tapped.
        	barcodeNo.setText(numbers);
        	btnRegBadgeScan.setBackgroundColor(Color.TRANSPARENT);

		} else {
			// On this path the tint set in onClick is left in place, since it is cleared only
			// after a successful read.
			Toast toast = Toast.makeText(getApplicationContext(), "No scan data received. Please, try again.", Toast.LENGTH_LONG);
			toast.show();
		}
    }
}
