/*
 * Shows the signed-in delegate's pending e-material orders in a grid with their e-point totals,
 * and uploads orders that were stored locally while offline. With a connection, WhatDoIDoNext
 * posts stored orders one at a time through RequestEmatOrder, whose reply removes the order and
 * loops back until none remain. It then fetches the server's orders with RequestOrders, which
 * HandleOrderItems turns into the grid before chaining RequestEpointsEarned and then
 * RequestEpointsSpent. Without a connection the grid comes from the local database. The tasks
 * share activity fields: talkId and talk_id name the order being uploaded, availableEPoints
 * carries earned points to the spent task, and thereWasInternet goes to the confirm screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.OrdersAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Order;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEmaterialsOrderReview extends Activity {

	private LinearLayout lytBack;
	private RelativeLayout btnHome;
	private AppPreferences _appPrefs;
	/**
	 * Talk id of the stored order now being uploaded, set by WhatDoIDoNext and read by
	 * RequestEmatOrder.onPostExecute to delete that order once the server has answered.
	 */
	private int talk_id;
	/**
	 * When true, RequestOrders and the two e-points tasks write their progress and failures to the
	 * log.
	 */
	boolean debug = true;
	/**
	 * The same talk id as text, placed into the JSON body that RequestEmatOrder posts.
	 */
	private String talkId = "";
	String userId, talkName;
	/**
	 * availableEPoints holds the earned total as received, not yet reduced; RequestEpointsSpent
	 * subtracts usedEPoints from it only for display.
	 */
	int availableEPoints, usedEPoints;
	TextView noAvailableEPoints, noUsedEPoints;
	/**
	 * False while offline and while stored orders are still being uploaded; set true once the
	 * server's order list has been requested, and handed on by Confirm_OnClick.
	 */
	boolean thereWasInternet;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_materials_order_review);
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		btnHome = (RelativeLayout)findViewById(R.id.btnHome);
		noAvailableEPoints = (TextView)findViewById(R.id.noAvailableEPoints);
		noUsedEPoints = (TextView)findViewById(R.id.noUsedEPoints);
		
		_appPrefs = new AppPreferences(getApplicationContext());
		// Kept as text because RequestOrders appends it to its URL, e.g. user 42 gives
		// ordersByDelegateId/42.
		userId = Integer.toString(_appPrefs.getUserId());
			
		// Consuming ACTION_DOWN keeps the gesture coming to this listener so the matching
		// ACTION_UP arrives; on release the e-materials screen opens and the pressed gradient is
		// replaced by white. Other actions return false and are left to the view.
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				}
	            else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	
	            	Log.d("EDTA","Going to Home Activity.");
	            	
	            	Intent emat = new Intent(
	            		getApplicationContext(), 
	            		ActivityEmaterials.class); 
	            	
	            	startActivity(emat);
	            	lytBack.setBackgroundColor(Color.WHITE);
	            }
	            else return false;
	            return true;
			}
		});
		
		// Same press-and-release handling as the back strip, but release opens the home screen.
		btnHome.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				}
	            else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	
	            	Log.d("EDTA","Going to Home Activity.");
	            	
	            	Intent home = new Intent(
	            		getApplicationContext(), 
	            		ActivityHome.class); 
	            	
	            	startActivity(home);
	            	btnHome.setBackgroundColor(Color.WHITE);
	            }
	            else return false;
	            return true;
			}
		});
		
		// Dismissed by HandleOfflineOrderItems, by RequestOrders.onPostExecute, by a successful
		// RequestEpointsSpent or by a failed upload of an offline order.
		Utilities.showProgressDialog(this);
		
		// Connectivity is checked once here; a connection lost later shows up as failed requests
		// in the tasks rather than as the offline branch.
		if (Utilities.isInternetAvailable())
			WhatDoIDoNext();
		else
		{
			HandleOfflineOrderItems();
			// Offline, the totals saved by the last successful e-points requests are shown, with
			// earned less spent in the available field.
			noAvailableEPoints.setText(Integer.toString(AppPreferences.getUserEpointsEarned()
					- AppPreferences.getUserEpointsSpent()));
			noUsedEPoints.setText(Integer.toString(AppPreferences.getUserEpointsSpent()));
		}		
	}


	/**
	 * Builds the grid from the server's order array and keeps only orders whose ordStatus is 0.
	 * Then it starts the e-points requests. Missing keys leave the Order's defaults.
	 */
	public void HandleOrderItems(JSONArray response)
	{
		try
		{
			ArrayList<Order> orders = new ArrayList<Order>();
			
			for (int i = 0; i < response.length(); i++)
			{
				JSONObject orderJSON = response.getJSONObject(i);
				Order order = new Order();
				
				if (orderJSON.has("ordOrderId"))
					order.setOrder_id(orderJSON.getInt("ordOrderId"));
				// A null talk id becomes 0, and a null delegate id falls back to the signed-in
				// user's id.
				if (orderJSON.has("ordTalkId") && orderJSON.isNull("ordTalkId"))
					order.setTalk_id(0);
				if (orderJSON.has("ordTalkId") && !orderJSON.isNull("ordTalkId"))
					order.setTalk_id(orderJSON.getInt("ordTalkId"));
				if (orderJSON.has("ordRfid"))
					order.setRf_id(orderJSON.getString("ordRfid"));
				if (orderJSON.has("ordDelegateId") && orderJSON.isNull("ordDelegateId"))
					order.setDelegate_id(_appPrefs.getUserId());
				if (orderJSON.has("ordDelegateId") && !orderJSON.isNull("ordDelegateId"))
					order.setDelegate_id(orderJSON.getInt("ordDelegateId"));
				if (orderJSON.has("ordOrderDate"))
					order.setOrderDate(orderJSON.getString("ordOrderDate"));
				if (orderJSON.has("ordStatus") && orderJSON.isNull("ordStatus"))
					order.setDelegate_id(0);
				if (orderJSON.has("ordStatus") && !orderJSON.isNull("ordStatus"))
					order.setStatus(orderJSON.getInt("ordStatus"));
				if (orderJSON.has("ordOrderedFrom"))
					order.setOrderedFrom(orderJSON.getString("ordOrderedFrom"));
				
				//the status that just arrived; a missing or null status counts as 0
				int statusArrived = orderJSON.optInt("ordStatus");		
				// An order with status 1 or 2 has all its fields read above but is still left out
				// of the grid.
				if (statusArrived == 0 )
				{
					orders.add(order);
			    }
			}
			
			// The new adapter replaces whatever the grid showed, so an empty filtered list empties
			// the grid.
			GridView gridOrders = (GridView)findViewById(R.id.grdOrders);
			
			OrdersAdapter adapter = new OrdersAdapter(
				   this, 
				   R.layout.list_item_ematerial_order,
				   orders);
			
			gridOrders.setAdapter(adapter);
			gridOrders.invalidate();
			
			//request Epoints earned
			new RequestEpointsEarned().execute(
					Utilities.address + "epointsEarned");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Fills the grid from the local order table when it has entries; when the table is empty the
	 * grid is left as it is. Either way the session is marked offline for Confirm_OnClick and the
	 * dialog opened in onCreate is closed, unless something above throws first.
	 */
	public void HandleOfflineOrderItems()
	{
		try
		{			
			DatabaseHelper areThereOrders = new DatabaseHelper(this);			
			boolean offlineOrders = areThereOrders.areThereOrders();
			areThereOrders.close();
			
			if (offlineOrders)
			{
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				ArrayList<Order> orders = db.getAllOrders();
				db.close();
				
				GridView gridOrders = (GridView)findViewById(R.id.grdOrders);
				
				OrdersAdapter adapter = new OrdersAdapter(
					   this, 
					   R.layout.list_item_ematerial_order,
					   orders);
				
				gridOrders.setAdapter(adapter);
				gridOrders.invalidate();		
			}
			thereWasInternet = false;
			Utilities.dismissProgressDialog();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Expects the clicked view's tag to hold an Order. It looks up that order's talk in the local
	 * database and opens the confirm screen with the talk's id, title and speaker id plus the
	 * online flag. The talk must be stored locally, since get(0) on an empty lookup throws before
	 * the screen opens.
	 */
	public void Confirm_OnClick(View v)
	{		
		Order order = (Order)v.getTag();
		ArrayList<Talks> talk = null;
		
		DatabaseHelper db = new DatabaseHelper(this);
		talk = db.getThatTalk(order.getTalk_id());
		db.close();
		
		Log.d("EDTA", "Order button Confirm clicked");
	
		Intent confirm = new Intent(
			getApplicationContext(), 
			ActivityEmaterialsOrderConfirm.class);          
        
        confirm.putExtra("talk_id", talk.get(0).getTalk_id());
        confirm.putExtra("title", talk.get(0).getTitle());
        confirm.putExtra("speaker_id", talk.get(0).getSpeaker_id());
        confirm.putExtra("there_was_internet", thereWasInternet);
        
        startActivity(confirm);		
	}
	
	/**
	 * While the local order table has entries, takes the first one, records its talk id in talkId
	 * and talk_id, and posts it; RequestEmatOrder.onPostExecute deletes it and calls back here.
	 * Once the table is empty, the server's order list is requested instead. With two stored
	 * orders for talks 7 and 9, the calls go: post 7, post 9, then request the list.
	 */
	private void WhatDoIDoNext()
	{	
		//Send offline orders first, if there are any
		DatabaseHelper areThereOrders = new DatabaseHelper(this);
		boolean offlineOrders = areThereOrders.areThereOrders();		
		
		if (offlineOrders)
		{
			//get the order
			DatabaseHelper getFirstOrder = new DatabaseHelper(this);
			ArrayList<Order> getOrder = getFirstOrder.getAllOrders();
			
			talkId = Integer.toString(getOrder.get(0).getTalk_id());
			talk_id = getOrder.get(0).getTalk_id();
			
			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
			ArrayList<Talks> Talk = db.getThatTalk(talk_id);
			// The talk must exist locally; an empty lookup makes get(0) throw and the upload for
			// this order never starts.
			talkName = Talk.get(0).getTitle();
			
			new RequestEmatOrder().execute(
					Utilities.address + "newOrderByDelegateId");
			
			// The helpers are closed only after the task has been started; the task itself needs
			// just the talk id fields set above.
			getFirstOrder.close();
			db.close();	    
			
		}
		else
		{
			new RequestOrders().execute(
					Utilities.address + "ordersByDelegateId");
			// Set as soon as the request is sent, before its reply arrives, so a confirm made
			// while the list is loading already sees true.
			thereWasInternet = true;
		}
		areThereOrders.close();
	}

	
	/**
	 * Posts one stored order in the background, then on the UI thread deletes it locally and
	 * continues the upload loop.
	 */
	class RequestEmatOrder extends AsyncTask<String, String, String>   
	{
		
        @Override
        protected String doInBackground(String... uri) 
        {
        	// The form field data carries a JSON string; for delegate 42 and talk 7 it reads
        	// {"delId":"42","talkId":"7","date":"<now as yyyy-MM-dd
        	// HH:mm:ss>","status":"0","orderedFrom":"android congress"}, the time taken in the
        	// device's default time zone.
        	String requestURL = Utilities.address + "newOrderByDelegateId";
        	
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(requestURL);
			String responseString = null;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date hereNow = new Date();
			
			
			try 
			{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		            String jsonRequest = "{\"delId\":\"" + Integer.toString(_appPrefs.getUserId()) +
		            		"\",\"talkId\":\"" + talkId + "\",\"date\":\"" +
		            		dateFormat.format(hereNow) + "\",\"status\":\"0\",\"orderedFrom\":\"android congress\"}";
		            Log.d("EDTA", jsonRequest);
		            nameValuePairs.add(new BasicNameValuePair("data", jsonRequest));		            
		            
		            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));		            
		            

					HttpResponse response = httpclient.execute(httppost);
	                StatusLine statusLine = response.getStatusLine();
	                
	                Log.d("EDTA","Get the HTTP status");

	                // Any status other than 200 closes the body stream and throws, so the catch
	                // below leaves the result null.
	                if(statusLine.getStatusCode() == HttpStatus.SC_OK)
	                {
	                    ByteArrayOutputStream out = new ByteArrayOutputStream();
	                    response.getEntity().writeTo(out);
	                    out.close();
	                    responseString = out.toString();
	                } 
	                else
	                {
	                    response.getEntity().getContent().close();
	                    throw new IOException(statusLine.getReasonPhrase());
	                }
			} 
			catch (Exception e)
			{
				// On failure the result is null. onPostExecute then shows a message and closes the
				// dialog, the remaining offline orders stay stored and the chain stops.
				Log.d("EDTA","Couldn't make a successful request!");
			}
			
            return responseString;	    				
        }
        
        @Override
        protected void onPostExecute(String response) 
        {
            super.onPostExecute(response);
            DatabaseHelper removeOffOrder;
            
            try
            {
                if (response != null)
                {
                	Log.d("EDTA",response);	                	                	
                	// A body of exactly "0" means the order was not accepted; it is dropped, as an
                	// order refused online is, so it is not sent again. Any other body counts as
                	// success.
                	if (response.equals("0"))
                	{
                		Utilities.Message(
            					ActivityEmaterialsOrderReview.this, 
            					"Something went wrong. Please try again and " +
            					"if the issue continues, please visit the Digital " +
            					"Service Area in the entrance hall.");
                		new DatabaseHelper(getApplicationContext()).deleteFromOrders(talk_id);
            			
                	}
                	else
            		{
                		removeOffOrder = new DatabaseHelper(
                				getApplicationContext());
                		
                		removeOffOrder.deleteFromOrders(talk_id);                		
            		}
                		
                	// Calling back into WhatDoIDoNext sends the next stored order or, once none
                	// remains, requests the order list; the progress dialog stays open through
                	// each step.
                	WhatDoIDoNext();
                }
                else
                {
                	Utilities.dismissProgressDialog();
                	Utilities.Message(
        					ActivityEmaterialsOrderReview.this, 
        					"Something went wrong. Please try again and " +
        					"if the issue continues, please visit the Digital " +
        					"Service Area in the entrance hall.");
                }
                
            } 
            catch (Exception e)
            {
            	Log.d("EDTA", "" + e.getMessage());
    		}            
        }
	}
	
	/**
	 * Fetches the delegate's orders as a JSON array and passes them to HandleOrderItems on the UI
	 * thread.
	 */
	class RequestOrders extends AsyncTask<String, String, String>   
	{
        @Override
        protected String doInBackground(String... uri) 
        {
        	String requestURL = Utilities.address + "ordersByDelegateId/" + userId;
        	
        	HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			
			try 
			{
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();
				
				if (debug)
					Log.d("EDTA","Get the HTTP status Talks.");

				if(statusLine.getStatusCode() == HttpStatus.SC_OK) 
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				}
				else
				{
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} 
			catch (Exception e)
			{
				if (debug)
					Log.d("EDTA","Couldn't make a successful request!");
			}
			
            return responseString;	    				
        }
        
        @Override
        protected void onPostExecute(String response) 
        {
            super.onPostExecute(response);
            
            try
            {
                // A null response from a failed request skips the grid and only closes the dialog.
                if (response != null)
                {
	                ActivityEmaterialsOrderReview.this.HandleOrderItems(
	                		new JSONArray(response));
                }
              
                // When the body is not a JSON array, the exception jumps past this to the catch
                // below, which closes the dialog too.
                Utilities.dismissProgressDialog();
            } 
            catch (JSONException e) 
            {
            	if (debug)
            		Log.d("EDTA","Talks: Couldn't successfully parse the JSON response!");
            	Utilities.dismissProgressDialog();
			}
            catch (Exception e)
            {
            	if (debug)
            		Log.d("EDTA", "" + e.getMessage());
    		}            
        }
	}

	//Request all EpointsEarned
	class RequestEpointsEarned extends AsyncTask<String, String, String>   
	{
        @Override
        protected String doInBackground(String... uri) 
        {
        	String requestURL = Utilities.address + 
        			"epointsEarned/" + _appPrefs.getUserId();
        	
        	HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			
			try 
			{
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();

				if(statusLine.getStatusCode() == HttpStatus.SC_OK) 
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				}
				else
				{
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} 
			catch (Exception e)
			{
				if (debug)
					Log.d("EDTA","Couldn't make a successful request!");
			}
			
            return responseString;	    				
        }
        
        @Override
        protected void onPostExecute(String response) 
        {
            super.onPostExecute(response);
            
            try
            {
                if (response != null)
                {
	                // The body must be a bare integer; anything else throws NumberFormatException,
	                // which the catch logs, and then the spent request is never made and the
	                // totals on screen stay unchanged.
	                availableEPoints = Integer.parseInt(response);
	                
	                // Saved so the offline branch of onCreate can show the totals later.
	                AppPreferences.setUserEpointsEarned(availableEPoints);
	                
	                //request Epoints spent
					new RequestEpointsSpent().execute(
							Utilities.address + "epointsSpent");
                }
            } 
            catch (Exception e)
            {
            	if (debug)
            		Log.d("EDTA", "" + e.getMessage());
    		}            
        }
	}
	
	//Request all EpointsSpent
	class RequestEpointsSpent extends AsyncTask<String, String, String>   
	{
        @Override
        protected String doInBackground(String... uri) 
        {
        	String requestURL = Utilities.address + 
        			"epointsSpent/" + _appPrefs.getUserId();
        	
        	HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			
			try 
			{
				response = httpclient.execute(new HttpGet(requestURL));
				StatusLine statusLine = response.getStatusLine();

				if(statusLine.getStatusCode() == HttpStatus.SC_OK) 
				{
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					responseString = out.toString();
				}
				else
				{
					//Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} 
			catch (Exception e)
			{
				if (debug)
					Log.d("EDTA","Couldn't make a successful request!");
			}
			
            return responseString;	    				
        }
        
        @Override
        protected void onPostExecute(String response) 
        {
            super.onPostExecute(response);
            
            try
            {
                if (response != null)
                {	                
	                // Also a bare integer; saving it feeds the offline totals in onCreate.
	                usedEPoints = Integer.parseInt(response);
	                
	                AppPreferences.setUserEpointsSpent(usedEPoints);
	                
	                noUsedEPoints.setText(response);
	                // Available is earned less spent, e.g. 120 earned and 45 spent show 75;
	                // availableEPoints is already set because the earned task is what starts this
	                // one.
	                noAvailableEPoints.setText(
	                		Integer.toString((availableEPoints - usedEPoints)));
	                
	                Utilities.dismissProgressDialog();
                }
            } 
            catch (Exception e)
            {
            	if (debug)
            		Log.d("EDTA", "" + e.getMessage());
    		}            
        }
	}
}
