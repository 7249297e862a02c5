/*
 * Shows the user's saved timeline entries in a grid and opens a talk screen when an entry is
 * tapped. onCreate wires two touch-driven buttons back to ActivityHome and then calls
 * HandleTimelineItems, which reads every timeline row from DatabaseHelper into a
 * MyTimelineAdapter. A tap reaches TimelineItem_OnClick, which reads the MyTimeline tag of the
 * view, looks up the talk and then its session, and copies their fields into the extras of an
 * Intent for ActivityTalk.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Adapter.MyTimelineAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.MyTimeline;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class ActivityMyTimeline extends Activity{

	private LinearLayout lytBackToHome;
	private RelativeLayout btnHome;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_timeline);
		
		lytBackToHome = (LinearLayout)findViewById(R.id.lytBackToHome);
		btnHome = (RelativeLayout)findViewById(R.id.btnHome);
		
		// The button acts on the finger lifting, not on the click listener; the press only changes
		// the background.
		lytBackToHome.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP is
				// delivered to this listener; returning false there would mean the up event never
				// arrives.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					return true;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent home=new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(home);
					return true;
				}
				// Any other action, such as a move or a cancel, is left unhandled and starts
				// nothing.
				return false;
			}
			
		});
		
		btnHome.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					return true;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent home=new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(home);
					// Unlike the back area, this button has its white background restored once the
					// home screen has been started.
					btnHome.setBackgroundColor(Color.WHITE);
					return true;
				}
				return false;
			}
			
		});
		
		// The grid is filled only after both listeners are set, at the end of onCreate.
		HandleTimelineItems();
		
	}
	
	/**
	 * Builds the grid from the database each time it is called; the adapter gets the list layout
	 * and the rows, and the grid is invalidated so it redraws with the new adapter.
	 */
	public void HandleTimelineItems(){
	try{
		DatabaseHelper Database=new DatabaseHelper(this);
		// The rows are copied into a fresh ArrayList, so the adapter holds its own list and not
		// the collection the helper returned.
		ArrayList<MyTimeline> my_timeline=new ArrayList(Database.getAllMyTimelineItems());
		GridView grid=(GridView)findViewById(R.id.grdMyTimelineItems);
		MyTimelineAdapter adapter=new MyTimelineAdapter(ActivityMyTimeline.this, R.layout.list_item_my_timeline, my_timeline);
		grid.setAdapter(adapter);	
		grid.invalidate();	
		// The helper is closed only after the rows are in memory, which is why the adapter can
		// still use them.
		Database.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Its signature matches what a layout onClick attribute needs; it expects the clicked view's
	 * tag to be a MyTimeline, and a null or other tag makes the cast or the getTalk_id call throw.
	 */
	public void TimelineItem_OnClick(View v){
		MyTimeline my_timeline=(MyTimeline)v.getTag();
		int talk_id=my_timeline.getTalk_id();
		Log.d("EDTA", "Talk clicked");
		
		DatabaseHelper GetDBTalk= new DatabaseHelper(this);
		// Only the first row of each lookup is used; if the talk or its session is not found,
		// get(0) throws IndexOutOfBoundsException and no screen opens.
		ArrayList<Talks> talk=GetDBTalk.getThatTalk(talk_id);
		
		DatabaseHelper GetDBSession= new DatabaseHelper(this);
		ArrayList<Sessions> sessions=GetDBSession.getThatSession(talk.get(0).getSession_id());
		
		// Each integer flag becomes true only when it equals 1; for example 0 or 2 both give
		// false.
		boolean available_as_emat = false;
		if(talk.get(0).getAvailable_as_emat()==1){
			available_as_emat=true;
		}else{
			available_as_emat=false;
		}
		
		boolean available_as_ndt= false;
		if(talk.get(0).getAvailable_ndt()==1){
			available_as_ndt=true;
		}else{
			available_as_ndt=false;
		}
		
		boolean shire_interest= false;
		if(talk.get(0).getShire_interest()==1){
			shire_interest=true;
		}else{
			shire_interest=false;
		}
		// The from and talk_from extras both carry "my_timeline", so the talk screen can tell
		// where it was opened from.
		String from="my_timeline";
		
		Intent talkIntent=new Intent(getApplicationContext(), ActivityTalk.class);	
		talkIntent.putExtra("talk_id", talk_id);
		talkIntent.putExtra("session_id", talk.get(0).getSession_id());
		talkIntent.putExtra("session_name", sessions.get(0).getName());
		talkIntent.putExtra("session_link", sessions.get(0).getLink());
		talkIntent.putExtra("title", talk.get(0).getTitle());
		talkIntent.putExtra("speaker_id", talk.get(0).getSpeaker_id());
		talkIntent.putExtra("start_time", talk.get(0).getStart_time());
		talkIntent.putExtra("end_time", talk.get(0).getEnd_time());
		talkIntent.putExtra("available_as_emat", available_as_emat);
		talkIntent.putExtra("available_as_ndt", available_as_ndt);
		talkIntent.putExtra("shire_interest", shire_interest);
		talkIntent.putExtra("order_no", talk.get(0).getOrder_no());
		talkIntent.putExtra("sponsor_banner_url", talk.get(0).getSponsor_banner_url());
		talkIntent.putExtra("category", sessions.get(0).getCategory());
		talkIntent.putExtra("category_id", sessions.get(0).getCategory_id());
		talkIntent.putExtra("from", from);
		talkIntent.putExtra("talk_from", "my_timeline");
		talkIntent.putExtra("type", talk.get(0).getType());
		// The session's venue id is sent under the key room_id.
		talkIntent.putExtra("room_id", sessions.get(0).getVenue_id());
		startActivity(talkIntent);

	}
	
}
