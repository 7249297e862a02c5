/*
 * Shows the user's library of ordered e-materials in a grid, with available and spent e-point
 * counts. onCreate sets up back and home navigation, shows a progress dialog, and then either
 * starts RequestLibrary when online or loads the library from the local database. RequestLibrary
 * fetches the user's orders as a JSON array; HandleLibraryItems turns each into an Order, keeps
 * those with status 1 and binds them through LibraryAdapter. The offline path binds stored Library
 * rows through OfflineLibraryAdapter. PDFview_onClick and Webcast_OnClick read a clicked view's
 * tag, look the talk up in the local database, and open a PDF or ActivityWebcast.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.LibraryAdapter;
import com.obderex.era_edta_congress.Adapter.OfflineLibraryAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Library;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.Order;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************
 * ActivityEmaterialsLibrary - E-materials Library
 * 
 ***************************************************************/
public class ActivityEmaterialsLibrary extends Activity {

	private LinearLayout lytBack; // Back button layout.
	private RelativeLayout btnHome; // Home Button
	/**
	 * Replaced with a new instance each time HandleLibraryItems runs.
	 */
	LibraryAdapter adapter;
	GridView gridLibrary;
	/**
	 * Set in onCreate before RequestLibrary starts, since doInBackground builds its URL from it.
	 */
	String userId;
	String talkName;
	private int talk_id;
	private AppPreferences _appPrefs;
	TextView noAvailableEPoints;
	TextView noUsedEPoints;
	private String talkId = "";

	// Debug logging switch
	boolean debug = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.e_materials_library);

		gridLibrary = (GridView) findViewById(R.id.grdLibrary);

		// Get _appPrefs Instance;
		_appPrefs = new AppPreferences(getApplicationContext());

		// Initialize UI Variables
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);

		// Stored as text for URL building; a user id of 42 yields the path
		// "ordersByDelegateId/42".
		userId = Integer.toString(_appPrefs.getUserId());

		noAvailableEPoints = (TextView) findViewById(R.id.noAvailableEPoints);
		noUsedEPoints = (TextView) findViewById(R.id.noUsedEPoints);

		// Initialize Button Listeners
		lytBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				// ACTION_DOWN shows the pressed drawable, ACTION_UP resets it and opens
				// ActivityEmaterials, and other actions return false so they are not consumed.
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");

					lytBack.setBackgroundColor(Color.WHITE);
					Intent emat = new Intent(getApplicationContext(), ActivityEmaterials.class);
					startActivity(emat);

				} else {
					return false;
				}

				return true;
			}
		});

		// Same pattern as the back row, opening ActivityHome on release.
		btnHome.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {

				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);

				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");

					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(home);
					btnHome.setBackgroundColor(Color.WHITE);

				} else {
					return false;
				}

				return true;
			}
		});

		// The dialog is dismissed on each path that completes: a parsed online response, a null
		// or unparsable response, or the offline load.
		Utilities.showProgressDialog(ActivityEmaterialsLibrary.this);
		// Chooses the data source once, at creation; the grid is not reloaded if connectivity
		// changes later.
		if (Utilities.isInternetAvailable()) {
			RequestLibrary libReq = new RequestLibrary();
			libReq.execute(Utilities.address + "ordersByDelegateId");
		} else {
			HandleOfflineLibraryItems();
		}

		// Available points are earned minus spent, as held in AppPreferences when the screen
		// opens: earned 10 and spent 4 show 6 available and 4 used.
		noAvailableEPoints.setText(Integer.toString(AppPreferences.getUserEpointsEarned()
				- AppPreferences.getUserEpointsSpent()));
		noUsedEPoints.setText(Integer.toString(AppPreferences.getUserEpointsSpent()));

	}

	/**
	 * Background GET of the user's orders; the body text, or null, goes to onPostExecute on the UI
	 * thread.
	 */
	class RequestLibrary extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... uri) {
			// Remains null on a non-200 status or any exception.
			String responseStr = null;
			// Build the URL
			String theUrl = Utilities.address + "ordersByDelegateId/" + userId;
			// Create new HTTP Client
			HttpClient httpclient = new DefaultHttpClient();
			// Prepare a HTTP Get
			HttpGet httpget = new HttpGet(theUrl);
			HttpResponse response;
			try {
				response = httpclient.execute(httpget);
				// Check the response status (needs HTTP code 200)
				StatusLine statusLine = response.getStatusLine();
				if (debug)
					Log.d("EDTA", "Get the HTTP status Talks.");
				// A non-200 status closes the entity stream and throws, so the catch below leaves
				// responseStr null.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					// Let's read the response
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseStr = out.toString();
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (Exception e) {
				if (debug)
					Log.d("EDTA", "Couldn't make a successful request!");
			}

			return responseStr;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			try {
				// A null response skips the grid update and only closes the dialog.
				if (response != null) {
					// The response must be a JSON array. Anything else throws JSONException, which
					// logs, closes the dialog and leaves the grid as it is.
					JSONArray orders_json_obj = new JSONArray(response);
					HandleLibraryItems(orders_json_obj);

				}
				Utilities.dismissProgressDialog();

			} catch (JSONException e) {
				if (debug)
					Log.d("EDTA", "Talks: Couldn't successfully parse the JSON response!");
				Utilities.dismissProgressDialog();
			} catch (Exception e) {
				// This branch logs without dismissing; it is reached only by non-JSON failures,
				// since HandleLibraryItems catches its own exceptions.
				if (debug)
					Log.d("EDTA", "" + e.getMessage());
			}
		}
	}

	// Set the resources required to display the library orders
	public void HandleLibraryItems(JSONArray theLibraryItems) {
		try {
			// Built fresh on each call, so the grid shows exactly the orders from this response.
			ArrayList<Order> libraryItems = new ArrayList<Order>();
			for (int index = 0; index < theLibraryItems.length(); index++) {
				JSONObject myOrder = theLibraryItems.getJSONObject(index);

				Order libraryitem = new Order();

				// Keys that are absent leave the Order's own default for that field.
				if (myOrder.has("ordOrderId"))
					libraryitem.setOrder_id(myOrder.getInt("ordOrderId"));
				// An explicit JSON null talk id becomes 0; a present value is read as an int.
				if (myOrder.has("ordTalkId") && myOrder.isNull("ordTalkId"))
					libraryitem.setTalk_id(0);
				if (myOrder.has("ordTalkId") && !myOrder.isNull("ordTalkId")) {
					libraryitem.setTalk_id(myOrder.getInt("ordTalkId"));
				}

				if (myOrder.has("ordRfid"))
					libraryitem.setRf_id(myOrder.getString("ordRfid"));
				// A null delegate id falls back to the current user's id from preferences.
				if (myOrder.has("ordDelegateId") && myOrder.isNull("ordDelegateId"))
					libraryitem.setDelegate_id(_appPrefs.getUserId());
				if (myOrder.has("ordDelegateId") && !myOrder.isNull("ordDelegateId"))
					libraryitem.setDelegate_id(myOrder.getInt("ordDelegateId"));
				if (myOrder.has("ordOrderDate"))
					libraryitem.setOrderDate(myOrder.getString("ordOrderDate"));
				if (myOrder.has("ordStatus") && myOrder.isNull("ordStatus"))
					libraryitem.setStatus(0);
				if (myOrder.has("ordStatus") && !myOrder.isNull("ordStatus"))
					libraryitem.setStatus(myOrder.getInt("ordStatus"));
				if (myOrder.has("ordOrderedFrom"))
					libraryitem.setOrderedFrom(myOrder.getString("ordOrderedFrom"));

				// Keep only orders with status 1.
				if (myOrder.optInt("ordStatus") == 1) {
					// optInt gives 0 for a missing or null status, so such orders are dropped
					// along with any status other than 1.
					libraryItems.add(libraryitem);
				}

			}
			// Setting a new adapter replaces whatever the grid showed before.
			adapter = new LibraryAdapter(ActivityEmaterialsLibrary.this,
					R.layout.list_item_library, libraryItems);
			gridLibrary.setAdapter(adapter);
			gridLibrary.invalidate();

			Utilities.dismissProgressDialog();

		} catch (Exception e) {
			// An exception stops before the adapter is set, leaving the previous grid; on the
			// online path onPostExecute still closes the dialog afterwards.
			e.printStackTrace();
		}
	}

	// Set resources to handle offline materials
	public void HandleOfflineLibraryItems() {
		try {

			// Each DatabaseHelper is closed right after its query.
			DatabaseHelper localdb = new DatabaseHelper(ActivityEmaterialsLibrary.this);
			boolean libraryExists = localdb.doesLibraryExist();
			localdb.close();
			// With no stored library the grid stays empty, but the dialog is still closed.
			if (libraryExists) {
				DatabaseHelper localdb2 = new DatabaseHelper(getApplicationContext());
				ArrayList<Library> alllibraryitems = localdb2.getTheLibrary();
				localdb2.close();
				OfflineLibraryAdapter adapter = new OfflineLibraryAdapter(
						ActivityEmaterialsLibrary.this, R.layout.list_item_library, alllibraryitems);
				gridLibrary.setAdapter(adapter);
				gridLibrary.invalidate();
			}
			Utilities.dismissProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tapped view's tag must be a Library entry, as the offline library tags its rows (online,
	 * LibraryAdapter's own touch handler opens the file). When the talk or its material is missing
	 * from the local database, nothing is opened.
	 */
	public void PDFview_onClick(View v) {
		// The cast throws ClassCastException if the tag is not a Library.
		Library mycurrent = (Library) v.getTag();
		DatabaseHelper localdb = new DatabaseHelper(ActivityEmaterialsLibrary.this);
		ArrayList<Talks> talk = localdb.getThatTalk(mycurrent.getTalk_id());
		if (talk.isEmpty()) {
			localdb.close();
			return;
		}
		DatabaseHelper localdb2 = new DatabaseHelper(ActivityEmaterialsLibrary.this);
		// Uses only the first matching talk and, below, the first material for it.
		ArrayList<Materials> material = localdb2.getThatMaterial(talk.get(0).getTalk_id());
		if (material.isEmpty()) {
			localdb.close();
			localdb2.close();
			return;
		}
		// Lowercases the material name and removes all whitespace: "Renal Care Update" becomes
		// "renalcareupdate.pdf".
		String PDFName = material.get(0).getName().toLowerCase().replaceAll("\\s+", "") + ".pdf";

		String sdcard_path = Environment.getExternalStorageDirectory().toString();
		// The PDF is expected in a fixed folder under external storage; no existence check is made
		// before the viewer starts.
		File PDFfile = new File(sdcard_path, "obderex/eraedta2014/" + PDFName);
		localdb.close();
		localdb2.close();

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(PDFfile);
		intent.setDataAndType(uri, "application/pdf");
		// If no installed app handles application/pdf, startActivity throws
		// ActivityNotFoundException, and a message says so.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Utilities.Message(ActivityEmaterialsLibrary.this, "No app to open PDF files was found.");
		}

	}

	// On Webcast Clicked link to ActivityWebcast
	public void Webcast_OnClick(View v) {
		// Offline, only a message is shown and no tag or database lookup happens.
		if (Utilities.isInternetAvailable()) {

			// The tag must be an Order, as the online grid's rows carry.
			Order mycurrent = (Order) v.getTag();
			DatabaseHelper localdb = new DatabaseHelper(ActivityEmaterialsLibrary.this);
			ArrayList<Talks> talk = localdb.getThatTalk(mycurrent.getTalk_id());
			// A talk missing from the local database opens nothing. The extra key
			// "webcast_code" must match the key ActivityWebcast reads.
			if (talk.isEmpty()) {
				localdb.close();
				return;
			}
			// Taken from the first matching talk; its value is passed unchanged as the extra.
			String webcast_code = talk.get(0).getWebcast_code();

			if (Utilities.debug)
				Log.d("EDTA", "Button Webcast clicked " + talk.get(0).getWebcast_code());
			localdb.close();
			// Redirect to ActivityWebcast Class
			Intent mIntent = new Intent(getApplicationContext(), ActivityWebcast.class);
			mIntent.putExtra("webcast_code", webcast_code);
			startActivity(mIntent);
		} else {
			Utilities.Message(ActivityEmaterialsLibrary.this, "Please go online to view the webcast.");
		}
	}
}
