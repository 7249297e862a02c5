/*
 * Shows a delegate's e-points and lets a delegate who has accepted the terms order a talk's
 * materials by typing or scanning its presentation code. When online, onCreate starts the
 * earned-points request, whose result handler then starts the spent-points request; together they
 * fill both counters and cache the counts in AppPreferences. A code entered with OK or returned by
 * the scanner goes to doTheOrdering, which looks the talk up in the local database and then either
 * posts an order or stores it locally. Fields such as presentationCode, talkId, talkName and
 * availableEPoints carry state from the UI handlers into the background tasks.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Implements OnTouchListener so that the onTouch method below handles touches on both the
 * registered layout and the barcode scan button.
 */
public class ActivityEmaterials extends Activity implements OnTouchListener {
	
	private LinearLayout lytBack;
	private RelativeLayout btnHome;
	LinearLayout lytNotRegisteredEMat, lytRegisteredEMat;
	Button btnTandCEmatShow;
	Button btnEmatConfirmOrders;
	Button btnEMatMyLibrary;
	Button btnEMatEarnEPoints;
	ImageButton btnEMatBarcodeScan;
	Button btnEMatOK;
	EditText editPresentationsCode;
	/**
	 * The code last read from the edit field or the scanner, which doInBackground reads through
	 * doTheOrdering; an empty string means nothing was entered, and the OK handler then skips
	 * ordering.
	 */
	String presentationCode = "";
    TextView noAvailableEPoints;
    TextView noUsedEPoints;
    Time hereNow;
    String talkName;
    private AppPreferences _appPrefs;
    String slideCode;
    /**
     * Holds the earned count set by RequestEpointsEarned; the spent handler shows this value minus
     * usedEPoints as the available figure.
     */
    int availableEPoints;
    int usedEPoints;
	private InputMethodManager imm;
	/**
	 * Read once in onCreate and used only to choose which of the two layouts is visible.
	 */
	private boolean isTandCEmatAccepted;
	/**
	 * Both talk fields are set from the first database match in doTheOrdering: the string form
	 * goes into the JSON order and the int form is queued when offline.
	 */
	private String talkId = "";
	private int talk_id;
	LinearLayout lytEmaterialsPage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the layout contains an edit
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.e_materials);
		
		//initializing components
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		lytBack	    				= (LinearLayout) findViewById(R.id.lytBack);
		btnHome						= (RelativeLayout) findViewById(R.id.btnHome);
		lytNotRegisteredEMat 		= (LinearLayout) findViewById(R.id.lytNotRegisteredEMat);
		lytRegisteredEMat			= (LinearLayout) findViewById(R.id.lytRegisteredEMat);
		btnTandCEmatShow 			= (Button) findViewById(R.id.btnTandCEmatShow);		
		btnEmatConfirmOrders 		= (Button) findViewById(R.id.btnEmatConfirmOrders);
		btnEMatMyLibrary 			= (Button) findViewById(R.id.btnEMatMyLibrary);		
		btnEMatEarnEPoints 			= (Button) findViewById(R.id.btnEMatEarnEPoints);		
		btnEMatBarcodeScan 			= (ImageButton) findViewById(R.id.btnEMatBarcodeScan);
		editPresentationsCode 		= (EditText) findViewById(R.id.editPresentationsCode);	
		btnEMatOK 					= (Button) findViewById(R.id.btnEMatOK);
		noAvailableEPoints			=(TextView) findViewById(R.id.noAvailableEPoints);
		noUsedEPoints 				= (TextView) findViewById(R.id.noUsedEPoints);
		lytRegisteredEMat.setOnTouchListener(this);
		btnEMatBarcodeScan.setOnTouchListener(this);

		// Html.fromHtml renders the break and the small tag, so the button shows a smaller second
		// line.
		btnEmatConfirmOrders.setText(Html.fromHtml("Confirm my orders<br/><small>(requires e-points)</small>"));
		//checking if the delegate has accepted the Terms & Conditions
		_appPrefs = new AppPreferences(getApplicationContext());
		isTandCEmatAccepted = _appPrefs.isTandCEmatAccepted();

		// Online, the earned request runs first and then starts the spent request; offline, the
		// counts cached by earlier runs are shown, with earned less spent as the available ones.
		if(Utilities.isInternetAvailable()){
			// The dialog opened here closes only in the spent handler, after both counts have
			// parsed, or through requestFailed at any failing step.
			Utilities.showProgressDialog(this);
			new RequestEpointsEarned().execute(Utilities.address + "epointsEarned");

		}else{
			// Example: a cached earned count of 12 and a cached spent count of 5 show 7 available
			// and 5 used.
			noAvailableEPoints.setText(Integer.toString(AppPreferences.getUserEpointsEarned()
					- AppPreferences.getUserEpointsSpent()));
			noUsedEPoints.setText(Integer.toString(AppPreferences.getUserEpointsSpent()));
		}

		// The terms layout and the ordering layout are exclusive: exactly one is set visible,
		// based on the stored acceptance flag.
		if(isTandCEmatAccepted){

			Log.d("EDTA", "isRegistered true");
			lytNotRegisteredEMat.setVisibility(View.GONE);
			lytRegisteredEMat.setVisibility(View.VISIBLE);

		}else{

			Log.d("EDTA", "isRegistered false");
			lytRegisteredEMat.setVisibility(View.GONE);
			lytNotRegisteredEMat.setVisibility(View.VISIBLE);

		}

		//on button touch - back button
		lytBack.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Returning true on ACTION_DOWN is needed so that Android delivers the matching
				// ACTION_UP to this listener; the pressed look is set on down and navigation
				// happens on up.
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(nextActivity);
					// Restores the normal white background after the press, since the pressed
					// gradient was set on down.
					lytBack.setBackgroundColor(Color.WHITE);
					b = true;
				}
				return b;
			}
		});
		
		//on touch - home screen
		btnHome.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(nextActivity);
					btnHome.setBackgroundColor(Color.WHITE);
					b = true;
				}
				return b;
			}
		});

		//on tap - Terms & Conditions button
		btnTandCEmatShow.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returns true on down only so that the later up event arrives; this button
				// changes no background.
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityTandCEMaterials.class);
					startActivity(nextActivity);
					b = true;
				}
				return b;
			}	
		});
		
		//on tap - Orders button
		btnEmatConfirmOrders.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityEmaterialsOrderReview.class);
					startActivity(nextActivity);
					b = true;
				}
				return b;
			}
		});

		//on tap - myLibrary button
		btnEMatMyLibrary.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityEmaterialsLibrary.class);
					startActivity(nextActivity);
					b = true;
				}
				return b;
			}
		});

		//on tap - Earn E-Points button
		btnEMatEarnEPoints.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent nextActivity = new Intent(getApplicationContext(), ActivityEmaterialsEarnEPoints.class);
					startActivity(nextActivity);
					b = true;
				}
				return b;
			}
		});

		//on tap - OK button
		btnEMatOK.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean b = false;
				if(arg1.getAction()==MotionEvent.ACTION_DOWN){
					// Gives visual feedback on press; the handler resets it to white on up,
					// whichever branch runs.
					btnEMatOK.setBackgroundColor(Color.parseColor("#0074c9"));
					b = true;
				}
				else if(arg1.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Ordering.");

					// Every branch after this must close the dialog: the empty-code branch closes
					// it directly, and doTheOrdering closes it on each of its paths, either
					// directly or through the order task.
					Utilities.showProgressDialog(ActivityEmaterials.this);

					//close the keyboard
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editPresentationsCode.getWindowToken(), 0);
					// Reads the field again here, so a code typed without pressing Done is still
					// used.
					presentationCode = editPresentationsCode.getText().toString();
					editPresentationsCode.clearFocus();

					// An empty field sends nothing; the dialog opened above is closed right away.
					if(presentationCode.equals("")){
						btnEMatOK.setBackgroundColor(Color.WHITE);
						Utilities.dismissProgressDialog();
					}else{
						doTheOrdering();
					}

					btnEMatOK.setBackgroundColor(Color.WHITE);
					b = true;
				}
				return b;
			}
		});

		editPresentationsCode.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b = false;

				// Done on the keyboard only stores the code and hides the keyboard; no order is
				// placed until OK is pressed.
				if(actionId == EditorInfo.IME_ACTION_DONE ) {
					presentationCode = v.getText().toString();
					editPresentationsCode.clearFocus();
					imm.hideSoftInputFromWindow(editPresentationsCode.getWindowToken(), 0);
					b = true;
				}

				return b;
			}
		});

	}
	
	//touch handling for the registered layout and the barcode scan button
	public boolean onTouch(View v, MotionEvent event){
        // Starts as true and is set to false only for views or events not handled below, so those
        // are not consumed.
        boolean b = true;
		// Any touch on the ordering layout, whatever the action, hides the keyboard and captures
		// the current text, so tapping outside the field commits what was typed.
		if(v == lytRegisteredEMat){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editPresentationsCode.getWindowToken(), 0);
			presentationCode = editPresentationsCode.getText().toString();
			editPresentationsCode.clearFocus();
		}else if(v == btnEMatBarcodeScan && event.getAction() == MotionEvent.ACTION_UP){
			//scan
	        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
	        // initiateScan hands off to a scanner app; its result comes back through
	        // onActivityResult.
	        scanIntegrator.initiateScan();
        }else{
        	b = false;
        }
        
        return b;
	}
	
	
	/**
	 * parseActivityResult returns null when the result is not the scanner's; a null result and a
	 * scan with no contents both show the same toast.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult != null) {
            //we have a result
            String scanContent = scanningResult.getContents();

            if (scanContent != null) {
                // A scanned code replaces any typed one and orders at once; unlike the OK path, no
                // progress dialog is opened first.
                presentationCode = scanContent;
                doTheOrdering();
            }else{
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No scan data received. Please, try again.", Toast.LENGTH_LONG);
                toast.show();
            }

        }else{
            Toast toast = Toast.makeText(getApplicationContext(),
                    "No scan data received. Please, try again.", Toast.LENGTH_LONG);
            toast.show();
        }
	}

	/** Closes the progress dialog and tells the user that a request failed. */
	private void requestFailed(){
		Utilities.dismissProgressDialog();
		Utilities.Message(this,
				"Something went wrong. Please try again and if the issue continues, please visit the Digital Service Area in the entrance hall.");
	}

	public void doTheOrdering(){
		DatabaseHelper db=new DatabaseHelper(getApplicationContext());
		// Only the first talk returned for the code is used; duplicates beyond it are ignored.
		ArrayList<Talks> Talk = db.getTalkBySlideCode(presentationCode);
		// An unknown code shows a message, sends nothing and closes the dialog opened on OK.
		if(Talk.isEmpty()){
			Utilities.Message(this,"The order code has not been recognized.\nPlease try again.");
			db.close();
			Utilities.dismissProgressDialog();
		}else{

			talkId = Integer.toString(Talk.get(0).getTalk_id());
			talk_id = Talk.get(0).getTalk_id();
			talkName = Talk.get(0).getTitle();
			// The database is closed before the network or offline branch, since the talk fields
			// are already copied into the activity's fields.
			db.close();

			// Online, the order is posted in the background and the task closes the dialog;
			// offline, the talk id is queued in the local orders table and the dialog is closed
			// here.
			if (Utilities.isInternetAvailable()){
				new RequestEmatOrder().execute(Utilities.address + "newOrderByDelegateId");
			}else{
				Utilities.Message(this, "Your order has been captured.\n Please go online to process your orders.");
				//save it to local storage
				DatabaseHelper saveOrder = new DatabaseHelper(this);
				saveOrder.addToOrders(talk_id);
				Utilities.dismissProgressDialog();
			}
		}
	}

	class RequestEpointsSpent extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... uri) {

			// The user id from preferences is appended as a path segment, for example a user id of
			// 42 gives epointsSpent/42 after the base address.
			String requestURL = Utilities.address + "epointsSpent/" + _appPrefs.getUserId();
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				// Any failure, including a non-200 status, ends with responseString still null,
				// which the result handler reports as a failure.
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// The whole body is kept as a string; the result handler expects it to be a
					// plain integer.
					responseString = out.toString();

				} else{
					//Closes the connection.
					response.getEntity().getContent().close();
					// The exception is thrown only to reach the catch below, which leaves
					// responseString null.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if(Utilities.debug) Log.d("EDTA", "Couldn't make a successful request!");
			}
			return responseString;		
		}


		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			if (response != null){

				try{

					// A non-numeric body makes parseInt throw, which goes to requestFailed; for
					// example a body of "4" sets the used count to 4 and caches it.
					usedEPoints = (Integer.parseInt(response));
					AppPreferences.setUserEpointsSpent(usedEPoints);
					noUsedEPoints.setText(response);
					// Depends on availableEPoints already holding the earned count; this holds
					// because only the earned handler starts this task. Example: earned 10 and
					// spent 4 shows 6.
					noAvailableEPoints.setText(Integer.toString(availableEPoints-usedEPoints));

                    // This is where the progress dialog opened in onCreate is dismissed, so it
                    // closes once both counts have arrived and parsed, or on a failure below.
                    Utilities.dismissProgressDialog();

				}catch(Exception e){
					if(Utilities.debug) Log.d("EDTA", ""+e.getMessage());
					requestFailed();
				}
            }else{
				requestFailed();
			}

		}
	}
	
	class RequestEpointsEarned extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... uri) {

			// Same GET pattern as the spent request, but for the earned count.
			String requestURL = Utilities.address + "epointsEarned/" + _appPrefs.getUserId();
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

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			if (response != null){

				try{

					//save to shared preferences
					availableEPoints = (Integer.parseInt(response));
					
					// Cached so that an offline visit can still show the counts; the dialog stays
					// open because the spent request follows.
					AppPreferences.setUserEpointsEarned(availableEPoints);

					// Starting the spent request only after the earned value has parsed makes the
					// subtraction in the spent handler use the fresh earned count.
					new RequestEpointsSpent().execute(Utilities.address + "epointsSpent");

				}catch(Exception e){
					if(Utilities.debug) Log.d("EDTA", ""+e.getMessage());
					requestFailed();
				}

			}else{
				requestFailed();
			}
		}
	}

	//asynch task for making a Http request
		class RequestEmatOrder extends AsyncTask<String, String, String>{
			@Override
			protected String doInBackground(String... uri) {
				
			//getting info
			String requestURL = Utilities.address + "newOrderByDelegateId";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(requestURL);
			HttpResponse response;
			String responseString = null;
			// With no time zone set, the format uses the device's default zone, giving a 24-hour
			// timestamp such as year-month-day hour:minute:second.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date hereNow = new Date();
			try {
				
				//creating data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					// The JSON is assembled by string concatenation, with every value quoted as a
					// string; status is always "0" and talkId comes from the field set in
					// doTheOrdering before this task started.
					String jsonRequest = "{\"delId\":\"" + Integer.toString(_appPrefs.getUserId())
							+"\",\"talkId\":\"" + talkId
							+"\",\"date\":\"" + dateFormat.format(hereNow)
							+ "\",\"status\":\"0\",\"orderedFrom\":\"android congress\"}";
					Log.d("EDTA", jsonRequest);
					// The whole JSON travels as one URL-encoded form field named data.
					nameValuePairs.add(new BasicNameValuePair("data", jsonRequest));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	
					//making request
					response = httpclient.execute(httppost);
					StatusLine statusLine = response.getStatusLine();
					Log.d("EDTA", "Get the HTTP status");
					if(statusLine.getStatusCode() == HttpStatus.SC_OK){
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						response.getEntity().writeTo(out);
						out.close();
						responseString = out.toString();
						
					} else{
						//Closes the connection.
						response.getEntity().getContent().close();
						// Thrown to reach the catch, so any non-200 status returns null and
						// onPostExecute reports a failure.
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
				
				try{
				
					if (response != null){
					
						Log.d("EDTA", response);
						
						// A body of exactly "0" is shown as a failure; any other body counts as
						// success and shows the talk name saved by doTheOrdering.
						if (response.equals("0")){
							//error
							Utilities.Message(ActivityEmaterials.this,
									"Something went wrong. Please try again and if the issue continues, please visit the Digital Service Area in the entrance hall.");
						}else{

							Utilities.Message(ActivityEmaterials.this,
									"Order added to your basket.\n\n"+talkName+"\n\nTo proceed with this order, go to\n" + "\"" + "Confirm my orders" + "\"" + ".");

						}
					
						// Closes the dialog after either message, because both come from a
						// completed request.
						Utilities.dismissProgressDialog();
					}else{
						// A failed request closes the dialog with the same message as a refused order.
						requestFailed();
					}
				
				}catch(Exception e){
					// An exception raised inside this handler is only logged; no message is shown
					// to the user.
					Log.d("EDTA", ""+e.getMessage());
				}
			}
		}
}
