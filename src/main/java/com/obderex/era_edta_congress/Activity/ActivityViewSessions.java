/*
 * Shows the scientific sessions in a grid read from DatabaseHelper and lets the user narrow the
 * grid with a search box. onCreate wires the views, then HandleSessionItems fills the grid with
 * every session. A search action swaps in an adapter over the filtered rows and reveals the clear
 * button, which restores the full list through HandleSessionItems. Session_OnClick opens
 * ActivitySession with the fields of the Sessions held in the clicked view's tag, and two header
 * buttons open the home or programme screens.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.ScientificSessionsAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class ActivityViewSessions extends Activity implements View.OnTouchListener, View.OnClickListener{

	/**
	 * Keyboard service, fetched once in onCreate and used by the search listener to hide the soft
	 * keyboard.
	 */
	private InputMethodManager imm;
	private LinearLayout lytBack;
	private RelativeLayout lytBackToHome;
	private LinearLayout lytViewSessionsPage;
	private EditText editSearch;
	private Button btnClearSearch;
	/**
	 * Last submitted search text; it is written only when the search action fires.
	 */
	private String searchText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_sessions);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		lytViewSessionsPage = (LinearLayout) findViewById(R.id.lytViewSessionsPage);
		editSearch = (EditText) findViewById(R.id.editSearch);
		btnClearSearch = (Button) findViewById(R.id.btnClearSearch);		
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		lytBackToHome = (RelativeLayout) findViewById(R.id.btnHome);
		
		lytViewSessionsPage.setOnTouchListener(this);
		editSearch.setOnClickListener(this);
		btnClearSearch.setOnClickListener(this);
		
		// Returning true on ACTION_DOWN makes this view the target of the rest of the gesture, so
		// ACTION_UP reaches it. DOWN shows the pressed drawable, and UP opens ActivityHome and
		// sets the background back to transparent. Other actions, such as MOVE, return false.
		lytBackToHome.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					Log.d("CongressApp", "Button Back pressed.");
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going back to CongressProgramme Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);       	
					startActivity(home);
					lytBackToHome.setBackgroundColor(Color.TRANSPARENT);
					
				}else{
					handled = false;
				}
				
				return handled;
			}
		});

		// Same press-and-release pattern as the home button, but the release opens
		// ActivityCongressProgramme.
		lytBack.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					Log.d("CongressApp", "Button Back pressed.");
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going back to Sessions Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityCongressProgramme.class);       	
					startActivity(home);
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					
				}else{
					handled = false;
				}
				
				return handled;
			}
		});

		// Only the keyboard's search action is consumed; other editor actions return false and get
		// default handling.
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchText = v.getText().toString();
					// Focus is cleared and the keyboard hidden whether or not any text was
					// entered.
					editSearch.clearFocus();
					imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
					if(!searchText.equals("")){
						DatabaseHelper db = new DatabaseHelper(ActivityViewSessions.this);
						// Copying into a new ArrayList gives the adapter its own list, so closing
						// the helper afterwards leaves the displayed rows intact.
						ArrayList<Sessions> filtered_sessions = new ArrayList<Sessions>(db.filterScientificSessions(searchText));
						GridView grdSessions = (GridView) findViewById(R.id.grdSessions);
						grdSessions.setAdapter(null);
						ScientificSessionsAdapter adapter = new ScientificSessionsAdapter(ActivityViewSessions.this, R.layout.list_item_session, filtered_sessions);
						grdSessions.setAdapter(adapter);
						grdSessions.invalidate();
						db.close();
						// The clear button is shown only after a non-empty filter has been
						// applied.
						btnClearSearch.setVisibility(View.VISIBLE);
					}
					else {
						//If search text is empty, keep the current list of items
						btnClearSearch.setVisibility(View.GONE);
					}
					handled = true;
				}

				return handled;
			}
		});
	
		// Fills the grid with the unfiltered list once all listeners are in place.
		HandleSessionItems();
	}

	/**
	 * Loads every scientific session, binds the list to the grid through ScientificSessionsAdapter
	 * with the list_item_session layout, and closes the helper. Any exception is printed and
	 * swallowed, so the grid keeps its previous adapter. When called from the clear button there
	 * is no previous adapter, because that button detaches it first.
	 */
	public void HandleSessionItems() {
		try{
			DatabaseHelper Database = new DatabaseHelper(this);
			ArrayList<Sessions> session_items = new ArrayList<Sessions>(Database.getScientificSessions());
			GridView grdSessions = (GridView) findViewById(R.id.grdSessions);
			ScientificSessionsAdapter adapter = new ScientificSessionsAdapter(this, R.layout.list_item_session, session_items);

			grdSessions.setAdapter(adapter);
			grdSessions.invalidate();
			Database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Venue of the most recently clicked session; it is overwritten on each click and sent as
	 * room_id.
	 */
	int venue_id;
	/**
	 * Precondition: the clicked view's tag is a Sessions object. Its fields are copied one by one
	 * into extras for ActivitySession.
	 */
	public void Session_OnClick(View v){
		Sessions sessions = (Sessions) v.getTag();
		Log.d("CongressApp", "Session clicked");
		
		venue_id = sessions.getVenue_id();
		
		Intent sessionIntent = new Intent(getApplicationContext(), ActivitySession.class);			//Intent to Session Activity
		sessionIntent.putExtra("session_id", sessions.getSession_id());
		// The venue id travels under the key room_id, not venue_id.
		sessionIntent.putExtra("room_id", venue_id);
		sessionIntent.putExtra("name", sessions.getName());
		sessionIntent.putExtra("category", sessions.getCategory());
		sessionIntent.putExtra("category_id", sessions.getCategory_id());
		sessionIntent.putExtra("start_time", sessions.getStart_time());
		sessionIntent.putExtra("end_time", sessions.getEnd_time());
		sessionIntent.putExtra("type", sessions.getType());
		sessionIntent.putExtra("link", sessions.getLink());
		// Marks the origin of the request with the string scientific.
		sessionIntent.putExtra("from", "scientific");
		startActivity(sessionIntent);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (v == lytViewSessionsPage){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
		    editSearch.clearFocus();
		    handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Clicking the search field wipes its text, so a new query starts empty.
		if(v == editSearch){
			editSearch.setText("");
		}
		// Clear restores the full list: it detaches the filtered adapter, reloads all sessions,
		// empties the field and hides the button again.
		if(v == btnClearSearch){
			final GridView grdSessions = (GridView) findViewById(R.id.grdSessions);
			grdSessions.setAdapter(null);
			this.HandleSessionItems();
			editSearch.setText("");
			btnClearSearch.setVisibility(View.GONE);

		}
	}
}
