/*
 * Lets the user pick which presentation types the advanced filter includes: Lecture, Poster and
 * Industry symposium. The three choices are read from AppPreferences and held in the PT fields
 * while the screen is open. Tapping a row flips its field and shows or hides its check mark.
 * Nothing is stored until Accept is released, which writes the three flags and builds a display
 * string from them. Only when that string differs from the stored one is it saved and
 * AppPreferences.clearFilterIfPTChanged called, before returning to ActivityAdvancedFilter. Back
 * returns without saving.
 */
package com.obderex.era_edta_congress.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.R;

public class ActivityFilterPresentationType extends ActivityAdvancedFilter implements View.OnTouchListener {
	RelativeLayout Lecture;
	RelativeLayout Poster;
	RelativeLayout Symposium;
	ImageButton chkLecture;
	ImageButton chkPoster;
	ImageButton chkSymposium;	
	RelativeLayout lytAccept;
	LinearLayout lytBack;
	AppPreferences _appPrefs;
	private boolean PTLecture;
	private boolean PTPoster;
	private boolean PTSymposium;
	private String FPType;	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_presentation_type);
		_appPrefs = new AppPreferences(getApplicationContext());
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);
		chkLecture = (ImageButton)findViewById(R.id.chkLecture);
		chkPoster = (ImageButton)findViewById(R.id.chkPoster);
		chkSymposium = (ImageButton)findViewById(R.id.chkSymposium);
		Lecture = (RelativeLayout)findViewById(R.id.Lecture);
		Poster = (RelativeLayout)findViewById(R.id.Poster);
		Symposium = (RelativeLayout)findViewById(R.id.Symposium);

		Lecture.setOnTouchListener(this);
		Poster.setOnTouchListener(this);
		Symposium.setOnTouchListener(this);
		
		// Check mark visibility is set from the stored flags, so the screen opens showing the
		// saved state. Each later toggle keeps the mark and its flag in step.
		PTLecture = _appPrefs.isPTLecture();
		PTPoster = _appPrefs.isPTPoster();
		PTSymposium = _appPrefs.isPTSymposium();
		chkLecture.setVisibility(PTLecture ? View.VISIBLE : View.GONE);
		chkPoster.setVisibility(PTPoster ? View.VISIBLE : View.GONE);
		chkSymposium.setVisibility(PTSymposium ? View.VISIBLE : View.GONE);
		
		lytAccept.setOnTouchListener(new View.OnTouchListener(){
			boolean result;
			
			@Override
			public boolean onTouch(View v, MotionEvent event){
				result = false;
		
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
					result = true;
				}else if (event.getAction() == MotionEvent.ACTION_CANCEL){
					lytAccept.setBackgroundColor(Color.WHITE);
			 	}else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going back to Filter Activity.");
					// The flags are written on every accept, even when the resulting string is
					// unchanged.
					AppPreferences.setPTLecture(PTLecture);
					AppPreferences.setPTSymposium(PTSymposium);
					AppPreferences.setPTPoster(PTPoster);
					// A nested choice over the three flags, always in the fixed order Lecture,
					// Industry symposium, Poster. Example: Lecture and Poster on with Symposium
					// off gives "Lecture, Poster"; all three off gives an empty string.
					FPType = PTLecture ? (PTSymposium ? (PTPoster ? "Lecture, Industry symposium, Poster" : "Lecture, Industry symposium") : PTPoster ? "Lecture, Poster" : "Lecture" ) : ( PTSymposium ? (PTPoster ? "Industry symposium, Poster" : "Industry symposium") : PTPoster ? "Poster" : "");
					// The dependent clearing runs only when the type string changes, so accepting
					// the same selection leaves other filters as they were.
					if (!FPType.equals(AppPreferences.getFilterPresentationType())){
						_appPrefs.setFilterPresentationType(FPType);	
						
						AppPreferences.clearFilterIfPTChanged();
					}
					
					lytAccept.setBackgroundColor(Color.WHITE);
					Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
					startActivity(home);
					result = true;
				}
				return result;
			}
		});
		
		lytBack.setOnTouchListener(new View.OnTouchListener(){
			boolean result;
			@Override
			public boolean onTouch(View v, MotionEvent event){
				result = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going back to AFilter Activity.");
					lytBack.setBackgroundColor(Color.WHITE);
					Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
					startActivity(home);
					result = true;
				}return result;
			}
		});
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		// Returning true for the three rows on every action lets them receive ACTION_UP. Each
		// toggle happens only on release, and the check mark is set from the old flag value before
		// the flag is flipped. Views other than the three rows get false.
		boolean result = true;
		
		if (v == Lecture){
			if (event.getAction() == MotionEvent.ACTION_UP){
				chkLecture.setVisibility(PTLecture ? View.GONE : View.VISIBLE);				
				PTLecture = (PTLecture ? false : true);
			}
		}else if(v == Poster){
			if (event.getAction() == MotionEvent.ACTION_UP){
				chkPoster.setVisibility(PTPoster ? View.GONE : View.VISIBLE);				
				PTPoster = (PTPoster ? false : true);
			}
		}else if(v == Symposium){
			if (event.getAction() == MotionEvent.ACTION_UP){
				chkSymposium.setVisibility(PTSymposium ? View.GONE : View.VISIBLE);
				PTSymposium = (PTSymposium ? false :  true); 
			}
		}else{
			result = false;
		}return result;
	}
}
