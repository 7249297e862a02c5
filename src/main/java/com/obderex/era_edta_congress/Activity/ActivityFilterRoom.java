/*
 * Lets the user choose rooms for the advanced filter from a grid of FilterItem entries loaded from
 * the database. HandleRoomsItems loads the rooms and marks those whose filter text appears in the
 * stored comma-separated room filter. When Accept is released, the applied rooms become two
 * parallel lists: room IDs, and room names looked up in the database. These are stored only when
 * the ID list differs from the stored one, and AppPreferences.clearFilterIfRoomChanged runs only
 * then. Both buttons then return to ActivityAdvancedFilter.
 */
package com.obderex.era_edta_congress.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Adapter.FilterRoomsAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;

    public class ActivityFilterRoom extends ActivityAdvancedFilter {
    	GridView grdFilterRoom;
    	RelativeLayout lytAccept;
    	LinearLayout lytBack;
    	String filterSearch = "";
    	String filterRoomNames = "";
    	ArrayList<FilterItem> rooms;
    
    	@Override
    	public void onCreate(Bundle savedInstanceState){
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.filter_room);
    		grdFilterRoom = (GridView)findViewById(R.id.grdFilterRoom);
    		lytBack = (LinearLayout)findViewById(R.id.lytBack);
    		lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);
    		
    		lytAccept.setOnTouchListener(new View.OnTouchListener(){
    			boolean result;
    			@Override
    			public boolean onTouch(View v, MotionEvent event){
    				result = false;
    				if (event.getAction() == MotionEvent.ACTION_DOWN){
    					lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
    					result = true;
    				}else if(event.getAction() == MotionEvent.ACTION_UP){
    					// Both accumulators are reset on each release, so repeated taps do not
    					// append to an earlier result.
    					filterSearch = filterRoomNames = "";
    					// rooms stays null if HandleRoomsItems failed before assigning it. In that
    					// case both lists stay empty and the result is an empty room filter.
    					if ((rooms != null) && (rooms.size() > 0)){
    						
    						for(FilterItem room: rooms){
	    						if (room.isFilterIsApplied()){
	    							DatabaseHelper db = new DatabaseHelper(getApplicationContext());
	    							// The filter text is a room number, so it must parse as an int
	    							// or parseInt throws. getARoom must also return at least one
	    							// Venues for get(0). Example: applied rooms "3" and "7" build
	    							// filterSearch "3, 7, ", and their names are joined the same
	    							// way.
	    							String roomID = room.getFilterText();
	    							int roomNo = Integer.parseInt(roomID);
	    							ArrayList<Venues> Venue = db.getARoom(roomNo);
	    							String roomName = Venue.get(0).getName();
	    							filterRoomNames = filterRoomNames + roomName + ", ";
	    							filterSearch = filterSearch + roomID + ", ";
	    						}
	    					}
    					}
    					// When the built list, without its trailing ", " as it is stored, equals
    					// the stored value, neither the stored room filter nor dependent filters
    					// are touched.
    					String newRooms = filterSearch.length() > 2 ? filterSearch.substring(0, filterSearch.length() - 2) : "";
    					if (AppPreferences.getFilterRoom().equals(newRooms)){
    						Log.d("EDTA", "Filter not applied - same as before.");
    					}else{
    						Log.d("EDTA", "Filter Accepted.");
	    					// Both strings grow together, one entry per applied room, so checking
	    					// the names' length also covers the IDs. Each has its trailing ", "
	    					// removed before it is stored.
	    					if (filterRoomNames.length() > 2){							
		    					AppPreferences.setFilterRoomNames(filterRoomNames.substring(0, filterRoomNames.length() - 2));
		    					AppPreferences.setFilterRoom(filterSearch.substring(0, filterSearch.length() - 2));
	    					}else{
	    						AppPreferences.setFilterRoom("");
		    					AppPreferences.setFilterRoomNames("");    						
	    					}
	    					// Runs only in this branch, that is, when the room ID list actually
	    					// changed.
	    					AppPreferences.clearFilterIfRoomChanged();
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
    					Log.d("EDTA", "Button Back pressed.");
    					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
    					result = true;
    				}else if(event.getAction() == MotionEvent.ACTION_UP){
    					Log.d("EDTA", "Going back to CongressProgramme Activity.");					
    					Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
    					startActivity(home);
    					lytBack.setBackgroundColor(Color.WHITE);
    					result = true;
    				}
    				return result;
    			}
    		});
    		
    		HandleRoomsItems();
    	}
    	
    	public void HandleRoomsItems(){
        	try{
        		DatabaseHelper Database = new DatabaseHelper(this);
        		// Each call rebuilds rooms fresh from the database, so the applied marks come only
        		// from the stored preference below.
        		rooms = new ArrayList<FilterItem> (Database.getFilterRooms()); 
        		
        		if (!(AppPreferences.getFilterRoom().equals(""))) {
        			// The split pattern absorbs spaces around commas, so a stored "3, 7" yields
        			// "3" and "7". Each entry is matched against every room's filter text by exact
        			// string equality.
        			ArrayList<String> filteredRooms = new ArrayList<String>(Arrays.asList(AppPreferences.getFilterRoom().split("\\s*,\\s*")));
        			for (String room: filteredRooms){
        				for (FilterItem currentRoom: rooms){
        					if (currentRoom.getFilterText().equals(room)){
        						currentRoom.setFilterIsApplied(true);
        					}
        				}
        			}
        		}
        		
        		GridView grid = (GridView)findViewById(R.id.grdFilterRoom);
        		
                FilterRoomsAdapter adapter = new FilterRoomsAdapter(this, R.layout.list_item_filter_session_no, rooms);
                grid.setAdapter(adapter);
                grid.invalidate();
                // Exceptions are printed and swallowed; a failure before setAdapter leaves the
                // grid without items.
                Database.close();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
    }
