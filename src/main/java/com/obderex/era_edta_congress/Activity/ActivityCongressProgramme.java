/*
 * Shows the congress programme menu with two header controls and four tiles. The back area and the
 * home button both start ActivityHome. Each tile highlights on finger down with a white icon
 * drawable, a white bold label and a fixed hex background. On finger up it starts its screen, then
 * restores the normal icon, a black regular label and a white background. The tiles open
 * ActivityViewSessions, ActivityProgramAtaGlance, ActivityViewPosters and ActivityAdvancedFilter.
 * Icons and labels are looked up by id on each event rather than held in fields.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.R;

public class ActivityCongressProgramme extends Activity {
	
	private LinearLayout lytBackToHome;
	private RelativeLayout btnHome;
	/**
	 * Tile containers. Each container is the touch target, while its child icon and label are
	 * restyled separately by id.
	 */
	private RelativeLayout lytBtnScientificLectures;
	private RelativeLayout lytBtnProgramAtAGlance;
	private RelativeLayout lytBtnPosterSessions;
	private RelativeLayout lytBtnAdvancedFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congress_programme);
		
		//Find all buttons
		lytBackToHome = (LinearLayout)findViewById(R.id.lytBackToHome);
		btnHome = (RelativeLayout)findViewById(R.id.btnHome);
		lytBtnScientificLectures = (RelativeLayout)findViewById(R.id.lytBtnScientificLectures);
		lytBtnProgramAtAGlance = (RelativeLayout)findViewById(R.id.lytBtnProgramAtAGlance);
		lytBtnPosterSessions = (RelativeLayout)findViewById(R.id.lytBtnPosterSessions);
		lytBtnAdvancedFilter = (RelativeLayout)findViewById(R.id.lytBtnAdvancedFilter);
			
		lytBackToHome.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN is what makes this listener receive the matching
				// ACTION_UP. Any other action returns false and changes nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(i);
					// Runs after startActivity returns, inside the same handler call, so the
					// header is already reset when the user comes back.
					lytBackToHome.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
			
		btnHome.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern as the back area, but with the right-hand pressed drawable.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to Home Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(i);
					btnHome.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
			
		lytBtnScientificLectures.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The icon and label are found again on every event, so this handler needs both
				// ids to exist in congress_programme. A missing id gives null from findViewById,
				// and the setter call then throws.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ImageButton btnImgScientificLectures = (ImageButton) findViewById(R.id.btnImgScientificLectures);
					TextView btnTxtScientificLectures = (TextView) findViewById(R.id.btnTxtScientificLectures);
					
					btnImgScientificLectures.setBackgroundResource(R.drawable.scientific_white);
					btnTxtScientificLectures.setTextColor(Color.WHITE);
					// A null typeface with a style makes TextView use the default typeface in that
					// style, here bold.
					btnTxtScientificLectures.setTypeface(null, Typeface.BOLD);
					// parseColor reads a "#RRGGBB" string, and the same value highlights all four
					// tiles.
					lytBtnScientificLectures.setBackgroundColor(Color.parseColor("#e87526"));
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the ScientificLectures Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityViewSessions.class);
					startActivity(i);					
					
					ImageButton btnImgScientificLectures = (ImageButton) findViewById(R.id.btnImgScientificLectures);
					TextView btnTxtScientificLectures = (TextView) findViewById(R.id.btnTxtScientificLectures);
					
					// Each restore call undoes one highlight call from ACTION_DOWN. If a highlight
					// step is added without its restore, the tile still looks pressed when the
					// user returns.
					btnImgScientificLectures.setBackgroundResource(R.drawable.scientific);
					btnTxtScientificLectures.setTextColor(Color.BLACK);
					btnTxtScientificLectures.setTypeface(null, Typeface.NORMAL);
					lytBtnScientificLectures.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
			
		lytBtnProgramAtAGlance.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same highlight and restore pattern as the lectures tile, using the
				// program_glance drawables and ActivityProgramAtaGlance.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ImageButton btnImgProgramAtAGlance = (ImageButton) findViewById(R.id.btnImgProgramAtAGlance);
					TextView btnTxtProgramAtAGlance = (TextView) findViewById(R.id.btnTxtProgramAtAGlance);
					
					btnImgProgramAtAGlance.setBackgroundResource(R.drawable.program_glance_white);
					btnTxtProgramAtAGlance.setTextColor(Color.WHITE);
					btnTxtProgramAtAGlance.setTypeface(null, Typeface.BOLD);
					lytBtnProgramAtAGlance.setBackgroundColor(Color.parseColor("#e87526"));
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the ProgramAtAGlance Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityProgramAtaGlance.class);
					startActivity(i);					
					
					ImageButton btnImgProgramAtAGlance = (ImageButton) findViewById(R.id.btnImgProgramAtAGlance);
					TextView btnTxtProgramAtAGlance = (TextView) findViewById(R.id.btnTxtProgramAtAGlance);
					
					btnImgProgramAtAGlance.setBackgroundResource(R.drawable.program_glance);
					btnTxtProgramAtAGlance.setTextColor(Color.BLACK);
					btnTxtProgramAtAGlance.setTypeface(null, Typeface.NORMAL);
					lytBtnProgramAtAGlance.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
			
		lytBtnPosterSessions.setOnTouchListener(new View.OnTouchListener() {

			boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Poster tile: uses the poster_sessions_icon drawables and opens
				// ActivityViewPosters.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ImageButton btnImgPosterSessions = (ImageButton) findViewById(R.id.btnImgPosterSessions);
					TextView btnTxtPosterSessions = (TextView) findViewById(R.id.btnTxtPosterSessions);
					
					btnImgPosterSessions.setBackgroundResource(R.drawable.poster_sessions_icon_white);
					btnTxtPosterSessions.setTextColor(Color.WHITE);
					btnTxtPosterSessions.setTypeface(null, Typeface.BOLD);
					lytBtnPosterSessions.setBackgroundColor(Color.parseColor("#e87526"));
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the ScientificLectures Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityViewPosters.class);
					startActivity(i);					
					
					ImageButton btnImgPosterSessions = (ImageButton) findViewById(R.id.btnImgPosterSessions);
					TextView btnTxtPosterSessions = (TextView) findViewById(R.id.btnTxtPosterSessions);
					btnImgPosterSessions.setBackgroundResource(R.drawable.poster_sessions_icon);
					btnTxtPosterSessions.setTextColor(Color.BLACK);
					btnTxtPosterSessions.setTypeface(null, Typeface.NORMAL);
					lytBtnPosterSessions.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});
			
		lytBtnAdvancedFilter.setOnTouchListener(new View.OnTouchListener() {

			 // As in every listener here, this field is rewritten before each return and holds
			 // nothing between events.
			 boolean flg = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Advanced filter tile: uses the filter drawables and opens
				// ActivityAdvancedFilter.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ImageButton btnImgAdvancedFilter = (ImageButton) findViewById(R.id.btnImgAdvancedFilter);
					TextView btnTxtAdvancedFilter = (TextView) findViewById(R.id.btnTxtAdvancedFilter);
					
					btnImgAdvancedFilter.setBackgroundResource(R.drawable.filter_white);
					btnTxtAdvancedFilter.setTextColor(Color.WHITE);
					btnTxtAdvancedFilter.setTypeface(null, Typeface.BOLD);
					lytBtnAdvancedFilter.setBackgroundColor(Color.parseColor("#e87526"));
					flg = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the ScientificLectures Activity.");
					Intent i = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
					startActivity(i);					
					
					ImageButton btnImgAdvancedFilter = (ImageButton) findViewById(R.id.btnImgAdvancedFilter);
					TextView btnTxtAdvancedFilter = (TextView) findViewById(R.id.btnTxtAdvancedFilter);
					
					btnImgAdvancedFilter.setBackgroundResource(R.drawable.filter);
					btnTxtAdvancedFilter.setTextColor(Color.BLACK);
					btnTxtAdvancedFilter.setTypeface(null, Typeface.NORMAL);
					lytBtnAdvancedFilter.setBackgroundColor(Color.WHITE);
					flg = true;
				} else {
					flg= false;
				}
				return flg;
			}
		});	
	}
}
