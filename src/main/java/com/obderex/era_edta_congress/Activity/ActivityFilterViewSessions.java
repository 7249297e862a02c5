/*
 * Lists sessions in a grid and lets the user narrow them with a text search. On creation the grid
 * is filled from DatabaseHelper.getFilteredSessions through HandleSessionItems. Pressing the
 * keyboard's Search key replaces the grid's adapter with the results of filterScientificSessions.
 * The clear button reloads the full list, and its visibility shows whether search results are on
 * screen. Tapping a session tile opens ActivitySession with that session's fields as intent
 * extras, and two header controls start ActivityHome or ActivityAdvancedFilter.
 */
package com.obderex.era_edta_congress.Activity;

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

public class ActivityFilterViewSessions extends ActivityAdvancedFilter implements View.OnTouchListener, View.OnClickListener{

	/**
	 * Set on each session click and read right after to fill the "room_id" extra.
	 */
	int venue_id;
	private RelativeLayout lytBackToHome;
	/**
	 * Last text submitted with the Search key; it is written and read only inside the
	 * editor-action listener.
	 */
	private String searchText;
	private EditText editSearch;
	private LinearLayout lytBack;
	private LinearLayout lytViewSessionsPage;
	private Button btnClearSearch;
	/**
	 * Fetched once here and used by the editor-action listener to hide the soft keyboard after a
	 * search.
	 */
	private InputMethodManager imm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_view_sessions);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		lytViewSessionsPage = (LinearLayout) findViewById(R.id.lytViewSessionsPage);
		editSearch = (EditText) findViewById(R.id.editSearch);
		btnClearSearch = (Button) findViewById(R.id.btnClearSearch);
		lytBack = (LinearLayout) findViewById(R.id.lytBack);
		lytBackToHome = (RelativeLayout) findViewById(R.id.btnHome);
		
		// Touching the page background runs this class's onTouch to hide the keyboard, while
		// clicks on the search field or clear button run this class's onClick.
		lytViewSessionsPage.setOnTouchListener(this);
		editSearch.setOnClickListener(this);
		btnClearSearch.setOnClickListener(this);
		
		//A listener that checks user actions on the 'Back' button at top right corner
		lytBackToHome.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				// ACTION_DOWN only shows the pressed drawable, and navigation waits for ACTION_UP;
				// returning true for DOWN is what lets this view receive the later UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("EDTA","Button Back pressed.");
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA","Going back to CongressProgramme Activity.");
					// This activity is not finished here, so it stays on the back stack beneath
					// ActivityHome.
					Intent home = new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(home);
					lytBackToHome.setBackgroundColor(Color.TRANSPARENT);
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});
		
		//A listener that checks user actions on the 'Back' button at top left corner
		lytBack.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean eventConsumed = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("EDTA","Button Back pressed.");
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					eventConsumed = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA","Going back to Advanced Filter Activity.");
					Intent home = new Intent(getApplicationContext(),ActivityAdvancedFilter.class);
					startActivity(home);
					lytBack.setBackgroundColor(Color.WHITE);
					eventConsumed = true;
				}

				return eventConsumed;
			}
		});

		//Listener that reacts to the action the user makes while pressing the key "Search"
		// at bottom right corner of keyboard
		editSearch.setOnEditorActionListener( new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				// Only the Search action is handled; any other action returns false so the default
				// editor behaviour still applies.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){//If the search key was pressed, save the search text
					searchText = v.getText().toString();//save the text 

					// Focus is cleared and the keyboard hidden before the query runs so the
					// results grid is not covered.
					editSearch.clearFocus();
					//Hide the keyboard
					imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

					//Generate list and perform search
					if(!searchText.equals("")){

						DatabaseHelper db = new DatabaseHelper(ActivityFilterViewSessions.this);
						ArrayList<Sessions> sessions = new ArrayList<Sessions>(db.filterScientificSessions(searchText));

						final GridView grid = (GridView) findViewById(R.id.grdSessions);
						grid.setAdapter(null);

						ScientificSessionsAdapter adapter = new ScientificSessionsAdapter(ActivityFilterViewSessions.this, R.layout.list_item_session, sessions);
						grid.setAdapter(adapter);
						grid.invalidate();

						// The database is closed only after the results were copied into the
						// in-memory list the adapter holds.
						db.close();

						// A visible clear button marks that the grid holds search results rather
						// than the full list.
						btnClearSearch.setVisibility(View.VISIBLE);						
					}else{
						btnClearSearch.setVisibility(View.GONE);
					}					
					handled = true;
				}
				return handled;
			}
		});
		
		HandleSessionItems();	
		
	}

	/**
	 * Loads the filtered session list and binds it to the grid. Any exception is printed and the
	 * grid keeps its previous adapter.
	 */
	public void HandleSessionItems(){
		try {
			DatabaseHelper Database = new DatabaseHelper(this);

			ArrayList<Sessions> sessions = new ArrayList<Sessions>(Database.getFilteredSessions());

			GridView grid = (GridView) findViewById(R.id.grdSessions);
			ScientificSessionsAdapter adapter = new ScientificSessionsAdapter(this, R.layout.list_item_session, sessions);
			grid.setAdapter(adapter);
			grid.invalidate();

			Database.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Each time an item is clicked, open the session page with the data of the clicked session
	public void Session_OnClick(View v){
		// Retrieving the session of the clicked item:
		Sessions Session = (Sessions) v.getTag();
		Log.d("EDTA", "Session clicked");
		// The session's venue id is forwarded under the key "room_id".
		venue_id = Session.getVenue_id();
		
		// Go to the 'Venue-Session' page:
		Intent i = new Intent(getApplicationContext(), ActivitySession.class);
		i.putExtra("session_id", Session.getSession_id());
		i.putExtra("room_id", venue_id);
		i.putExtra("name", Session.getName());
		i.putExtra("category", Session.getCategory());
		i.putExtra("category_id", Session.getCategory_id());
		i.putExtra("start_time", Session.getStart_time());
		i.putExtra("end_time", Session.getEnd_time());
		i.putExtra("type", Session.getType());
		i.putExtra("link", Session.getLink());
		// Tags the intent with "filter_session" as the origin of the request.
		i.putExtra("from", "filter_session");

		startActivity(i);
		

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// This listener is registered only on the page layout, so other views get false and keep
		// their own touch handling.
		if(v == lytViewSessionsPage){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
			editSearch.clearFocus();
			return true;
		}else{
			return false;
		}

	}

	@Override
	public void onClick(View v) {
		
		// Tapping the search field erases its previous text so a new query starts blank.
		if(v == editSearch){
			editSearch.setText("");
		}
		
		// Restores the unsearched state. For example, after a search shows only matching sessions,
		// this drops that adapter, reloads getFilteredSessions, empties the field and hides the
		// button.
		if(v == btnClearSearch){
			GridView grid = (GridView) findViewById(R.id.grdSessions);
			grid.setAdapter(null);
			HandleSessionItems();
			editSearch.setText("");
			btnClearSearch.setVisibility(View.GONE);
		}
		
	}
	
}
