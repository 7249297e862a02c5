/*
 * Shows one congress session. onCreate reads the session fields from the launching Intent's
 * extras, fills the header views, looks up the room name and the chairs through DatabaseHelper,
 * wires the home and back touch handlers, and then calls HandleTalkItem to fill the talk grid. The
 * fields captured in onCreate (session_id, name, link, category, category_id, from, type, room_id)
 * are reused by the public View handlers and forwarded to ActivityTalk. Those handlers expect the
 * clicked view, or its parent, to carry a Talks object as its tag. The from value picks both the
 * title and the screen the back control returns to.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.SessionAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivitySession extends Activity {

	String name;
	
	LinearLayout lytDetailsInfo;
	LinearLayout tglDetailsInfo;
	TextView txtSessionDetailsName;
	TextView txtSessionDetailsCat;
	TextView txtSessionDetailsTimeFrom;
	TextView txtSessionDetailsTimeTo;
	TextView txtSessionDetailsDate;
	TextView txtSessionDetailsChairs;
	TextView txtRoomName;
	TextView txtSessionTitle;
	
	String category;
	int category_id;
	/**
	 * Built by appending each chair as name, space, last name and ", ". It starts empty, so the
	 * chairs view is set to an empty string when no chairs are found or the lookup fails.
	 */
	String chairFullName = "";
	String start_time;
	String end_time;
	String theRoomName = "";
	Button catColor;
	/**
	 * A value of true means lytDetailsInfo is currently hidden. Because it starts false, the first
	 * ToggleInfo_onClick call hides the panel.
	 */
	boolean toggled = false;
	int session_id;
	String link;
	String type;
	String from;
	int room_id;
	/**
	 * Holds the result of the last isItOnTimeline check in TalkToTimeline_onClick, which decides
	 * whether that call adds or removes the talk.
	 */
	boolean onMyTimeline;
	
	/**
	 * These are set from a talk's int flags in Talk_OnClick just before they are put into the
	 * ActivityTalk Intent.
	 */
	boolean available_as_emat;
	boolean available_as_ndt;
	boolean shire_interest;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.session);
		
		Intent intent = getIntent();
		// getExtras() is read for every value, so the launcher must supply extras. For any absent
		// key, getInt returns 0 and getString returns null.
		session_id = intent.getExtras().getInt("session_id");
		name = intent.getExtras().getString("name");
		category = intent.getExtras().getString("category");
		category_id = intent.getExtras().getInt("category_id");
		start_time = intent.getExtras().getString("start_time");
		end_time = intent.getExtras().getString("end_time");
		type = intent.getExtras().getString("type");
		link = intent.getExtras().getString("link");
		// from names the screen that opened this one; it picks the title below and the target of
		// the back button.
		from = intent.getExtras().getString("from");
		room_id = intent.getExtras().getInt("room_id");
		
		lytDetailsInfo = (LinearLayout)findViewById(R.id.lytDetailsInfo);
		tglDetailsInfo = (LinearLayout)findViewById(R.id.tglDetailsInfo);
		
		txtSessionDetailsName = (TextView)findViewById(R.id.txtSessionDetailsName);
		txtSessionDetailsCat = (TextView)findViewById(R.id.txtSessionDetailsCat);
		txtSessionDetailsTimeFrom = (TextView)findViewById(R.id.txtSessionDetailsTimeFrom);
		txtSessionDetailsTimeTo = (TextView)findViewById(R.id.txtSessionDetailsTimeTo);
		txtSessionDetailsDate = (TextView)findViewById(R.id.txtSessionDetailsDate);
		txtSessionDetailsChairs = (TextView)findViewById(R.id.txtSessionDetailsChairs);
		txtRoomName = (TextView)findViewById(R.id.txtRoomName);
		txtSessionTitle = (TextView)findViewById(R.id.txtSessionTitle);
		catColor = (Button)findViewById(R.id.imgCatColor);
		
		txtSessionDetailsName.setText(name);
		
		// Any from value other than "poster" gets the oral title, including "filter" and
		// "scientific".
		if(from.equals("poster")){
			txtSessionTitle.setText("POSTER PRESENTATIONS");;
		}else{
			txtSessionTitle.setText("ORAL PRESENTATIONS");;
		}
		
		// An empty string shows a placeholder, the literal text "null" blanks the field, and any
		// other value is shown as is. The "null" check runs after this one, so that value ends
		// blank.
		if(category.equals("")){
			txtSessionDetailsCat.setText("No Category listed as of yet.");
		}else{
			txtSessionDetailsCat.setText(category);
		}
		
		if(category.equals("null")){
			txtSessionDetailsCat.setText("");
		}
		
		// Matches the exact category text, including its spacing, against eight names. The chain
		// below always sets a background, so the colour chosen here is always replaced.
		if(category.equals("Hereditary disorders, development, pregnancy, paediatrics")){
			catColor.setBackgroundColor(Color.parseColor("#ffc000"));
		}else if(category.equals("Kidney Transplantation")){
			catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
		}else if(category.equals("Fluids, electrolytes, tubular transport, physiology and renal regeneration")){
			catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));   
		}else if(category.equals("Glomerular diseases and clinical nephrology from basic science to therapy")){
			catColor.setBackgroundColor(Color.parseColor("#ffff00"));
		}else if(category.equals("Acute Kidney Injury: Pathophysiology and critical care")){
			catColor.setBackgroundColor(Color.parseColor("#92d050"));
		}else if(category.equals("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression")){
			catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
		}else if(category.equals("Hypertension, vascular diseases")){
			catColor.setBackgroundColor(Color.parseColor("#538dd5"));
		}else if(category.equals("End Stage Kidney  Disease and Dialysis")){
			catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
		}else{
			catColor.setBackgroundColor(Color.WHITE);
		}
		
		
		// Ids 1 to 8 give the same eight colours as the name chain, in the same order. An id of 0,
		// which getInt returns when the extra is missing, and any other id give white.
		if(category_id == 1){
			catColor.setBackgroundColor(Color.parseColor("#ffc000"));
		}else if(category_id == 2){
			catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
		}else if(category_id == 3){
			catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));   
		}else if(category_id == 4){
			catColor.setBackgroundColor(Color.parseColor("#ffff00"));
		}else if(category_id == 5){
			catColor.setBackgroundColor(Color.parseColor("#92d050"));
		}else if(category_id == 6){
			catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
		}else if(category_id == 7){
			catColor.setBackgroundColor(Color.parseColor("#538dd5"));
		}else if(category_id == 8){
			catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
		}else{
			catColor.setBackgroundColor(Color.WHITE);
		}
		
		try{
			
			DatabaseHelper DBHelper2 = new DatabaseHelper(ActivitySession.this);
			
			// getARoom's result is read at index 0 without a size check. An empty list throws
			// inside this try, the exception is logged, and txtRoomName is left unchanged.
			ArrayList<Venues> Venue = DBHelper2.getARoom(room_id);
			
			theRoomName = Venue.get(0).getName();
			txtRoomName.setText(theRoomName);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		try {
			// start_time and end_time must use this pattern; a time part of 14:30:00 is shown as
			// "14:30". Both are parsed before any view is set, so a parse failure in either leaves
			// all three time and date views unchanged.
			SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeStart = toFullDate.parse(start_time);
			Date timeEnd = toFullDate.parse(end_time);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String shortTimeStart = sdf.format(timeStart);
			String shortTimeEnd = sdf.format(timeEnd);
			txtSessionDetailsTimeFrom.setText(shortTimeStart);
			txtSessionDetailsTimeTo.setText(shortTimeEnd);
			
			// The date comes from the start time only, formatted as day.month.year with a trailing
			// dot.
			SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.yyyy.");
			String shortDateSession = sdd.format(timeStart);
			txtSessionDetailsDate.setText(shortDateSession);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		try{			
			DatabaseHelper DBHelper = new DatabaseHelper(ActivitySession.this);			
			// Chair names are joined in list order, so two chairs give "first last, first last, ".
			// An exception is logged and keeps whatever was appended before it.
			ArrayList<Speakers> Speaker = DBHelper.getThatChair(session_id);
			
			if(Speaker.size() != 0){
			
				for(Speakers aSpeaker : Speaker){
					chairFullName += aSpeaker.getName() + " " + aSpeaker.getLast_name() + ", ";
				}
				
				Log.d("EDTA", chairFullName);
				txtSessionDetailsChairs.setText(chairFullName);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// This runs whatever happened in the try above, so the chairs view is always set, to an
		// empty string when there are no chairs.
		Log.d("EDTA", chairFullName);
		txtSessionDetailsChairs.setText(chairFullName);
		
		LinearLayout lytBack = (LinearLayout)findViewById(R.id.lytBack);
		final RelativeLayout lytBackToHome = (RelativeLayout)findViewById(R.id.btnHome);
		
		// Returning true on ACTION_DOWN lets this view keep receiving the gesture and see the
		// ACTION_UP that navigates. Other actions return false.
		lytBackToHome.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					Log.d("EDTA", "Button Back pressed.");
					
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going back to CongressProgramme Activity.");
					// Opens a new ActivityHome without finishing this activity, which stays on the
					// back stack.
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					lytBackToHome.setBackgroundColor(Color.WHITE);
					startActivity(home);
					result = true;
				}

				return result;
			}
		});
		
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					// These are four separate checks, not else-if; from can match at most one. An
					// unknown value starts nothing, but the background is still reset.
					if(from.equals("filter")){
						Log.d("EDTA", "Going back to " + from);
						Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
						startActivity(home);
					}
					if(from.equals("poster")){
						Log.d("EDTA", "Going back to " + from);
						Intent home = new Intent(getApplicationContext(), ActivityViewPosters.class);
						startActivity(home);
					}
					if(from.equals("scientific")){
						Log.d("EDTA", "Going back to " + from);
						Intent home = new Intent(getApplicationContext(), ActivityViewSessions.class);
						startActivity(home);
					}
					if(from.equals("filter_session")){
						Log.d("EDTA", "Going back to " + from);
						Intent home = new Intent(getApplicationContext(), ActivityFilterViewSessions.class);
						startActivity(home);
					}
										
						
					lytBack.setBackgroundColor(Color.WHITE);
					result = true;
				}

				return result;
			}
		});
		
		
		HandleTalkItem();
	
	}

	/**
	 * Loads the talks for session_id and type into the grid through SessionAdapter, using the
	 * list_item_talk row layout. The query result is copied into a new ArrayList before the
	 * adapter receives it. Any exception, including one from the query, is logged and the grid is
	 * left without an adapter.
	 */
	public void HandleTalkItem(){
		try{
			
			DatabaseHelper Database = new DatabaseHelper(ActivitySession.this);
			ArrayList talks = new ArrayList(Database.getTalksBySession(session_id, type));
			GridView grid = (GridView)findViewById(R.id.grdSessionDetailsTalkItems);
			
			SessionAdapter adapter = new SessionAdapter(
					ActivitySession.this, 
					R.layout.list_item_talk, 
					talks
				);
			
			grid.setAdapter(adapter);
			grid.invalidate();
			
			Database.close();
		
		}catch(Exception e){

			e.printStackTrace();
		}
		
	}
	
	/**
	 * Precondition: v carries a Talks object as its tag. The talk's own fields and this session's
	 * fields are sent together in one Intent to ActivityTalk.
	 */
	public void Talk_OnClick (View v){
		Talks talk = (Talks) v.getTag();
		Log.d("EDTA", "Talk clicked");
		
		// Each int flag becomes true only for the value 1; 0 or any other value gives false.
		available_as_emat = (talk.getAvailable_as_emat() == 1);
		available_as_ndt = (talk.getAvailable_ndt() == 1);
		shire_interest = (talk.getShire_interest() == 1);
		

		Intent talkIntent = new Intent(getApplicationContext(), ActivityTalk.class);
		talkIntent.putExtra("talk_id",talk.getTalk_id());
		talkIntent.putExtra("session_id",session_id);
		talkIntent.putExtra("session_name",name);
		talkIntent.putExtra("session_link",link);
		talkIntent.putExtra("title",talk.getTitle());
		talkIntent.putExtra("speaker_id",talk.getSpeaker_id());
		talkIntent.putExtra("start_time",talk.getStart_time());
		talkIntent.putExtra("end_time",talk.getEnd_time());
		talkIntent.putExtra("available_as_emat",available_as_emat);
		talkIntent.putExtra("available_as_ndt",available_as_ndt);
		talkIntent.putExtra("shire_interest",shire_interest);
		talkIntent.putExtra("order_no",talk.getOrder_no());
		talkIntent.putExtra("sponsor_banner_url",talk.getSponsor_banner_url());
		talkIntent.putExtra("category",category);
		talkIntent.putExtra("category_id",category_id);
		talkIntent.putExtra("from",from);
		// talk_from is fixed to "session", while from passes on how this session screen was
		// reached.
		talkIntent.putExtra("talk_from","session");
		talkIntent.putExtra("type",type);
		talkIntent.putExtra("room_id",room_id);
		startActivity(talkIntent);
		
	}
	
	
	/**
	 * Reads the Talks tag from the clicked view's parent, so the button must sit directly inside
	 * the tagged row. It toggles the talk: a talk not on the timeline is added with its start
	 * time, and one already on it is deleted. One helper does the check and a second makes the
	 * change; both are closed on success.
	 */
	public void TalkToTimeline_onClick (View v){
		try{

			View lytTheTalkItem = (View)v.getParent();
			final Talks talk = (Talks) lytTheTalkItem.getTag();
			final int this_talk_id = talk.getTalk_id();
			final String this_talk_start_time = talk.getStart_time();
			
			DatabaseHelper DBHelper2 = new DatabaseHelper(ActivitySession.this);
			onMyTimeline = DBHelper2.isItOnTimeline(this_talk_id);

			DatabaseHelper Database = new DatabaseHelper(ActivitySession.this);
			if(onMyTimeline == false){
				Log.d("EDTA", "Added Talk to My Timeline");
				Database.addToTimeline(this_talk_id, this_talk_start_time);
			}else{
				Log.d("EDTA", "Removed Talk from My Timeline");
				Database.deleteFromMyTimeline(this_talk_id);
			}		

			Database.close();
			DBHelper2.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Each call flips toggled and the visibility of lytDetailsInfo.
	 */
	public void ToggleInfo_onClick(View arg0) {
		if(toggled == false){
			toggled = true;
			lytDetailsInfo.setVisibility(View.GONE);
		}else{
			toggled = false;
			lytDetailsInfo.setVisibility(View.VISIBLE);
		}
		
	}

}
