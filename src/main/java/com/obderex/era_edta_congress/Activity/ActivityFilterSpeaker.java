/*
 * Presents the speakers from the database in a grid and saves the selection to the preferences as
 * two parallel comma-separated strings: the speaker ids used for filtering and the matching "last
 * first" names. onCreate wires Accept and Back, then calls HandleSpeakerItems, which loads the
 * speakers list, ticks the ids already stored and binds the list to the adapter. On Accept, each
 * selected item's text is parsed as an int id and looked up in the database to get the name. Both
 * strings are saved only when the id string changed. Back starts ActivityAdvancedFilter without
 * writing anything.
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

import com.obderex.era_edta_congress.Adapter.FilterSpeakersAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;

/*
ActivityFilterSpeaker

Allows the user to choose which speaker to display, for the content filter
 */

public class ActivityFilterSpeaker extends ActivityAdvancedFilter {

    LinearLayout lytBack;
    RelativeLayout lytAccept;

    /**
     * Each item's filter text is a speaker id in decimal form. It must parse as an int, because
     * Accept converts it with parseInt.
     */
    ArrayList<FilterItem> speakers;
    /**
     * Display names are appended in the same order as the ids in filterSearch, so the nth name
     * belongs to the nth id.
     */
    String filterSpeakersNames = "";
    String filterSearch = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_speaker);

        /*
        Variable assignment and listener creation
         */

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);

        lytAccept.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                // ACTION_DOWN only changes the background, ACTION_UP commits, and any other action
                // returns false so this listener leaves it unhandled.
                if(e.getAction()==MotionEvent.ACTION_DOWN){
                    Log.d("EDTA", "Button Back pressed.");

                    lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);

                }else if(e.getAction()==MotionEvent.ACTION_UP) {

                    Log.d("EDTA", "Going back to Filter Activity.");
                    // Both strings are reset on every release, so repeated accepts never append to
                    // an earlier selection.
                    filterSearch = filterSpeakersNames = "";

                        if (speakers != null && speakers.size() > 0) {
                            for (FilterItem speakerItem : speakers) {
                                //  Getting string if speaker is selected
                                if (speakerItem.isFilterIsApplied()) {
                                    // Getting full names of speakers
                                    DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                                    String speID = speakerItem.getFilterText();
                                    // parseInt throws NumberFormatException for text that is not
                                    // an integer, and nothing in this handler catches it.
                                    int speakerId = Integer.parseInt(speID);

                                    ArrayList<Speakers> Speaker = db.getThatSpeaker(speakerId);

                                    // Reads the first row returned for the id, so the lookup is
                                    // expected to return at least one speaker.
                                    String speakerLastName = Speaker.get(0).getLast_name();
                                    String speakerName = Speaker.get(0).getName();

                                    // Selecting ids 12 and 40 gives filterSearch "12, 40, " and
                                    // names in the form "LastA FirstA, LastB FirstB, ".
                                    filterSpeakersNames += speakerLastName + " " + speakerName + ", ";

                                    filterSearch += (speID + ", ");
                                }
                            }
                        }

                    // Only the id string is compared with the stored value, without its trailing
                    // ", " as it is stored. The names string plays no part in deciding whether
                    // anything changed.
                    String newSpeakers = filterSearch.length() > 2 ? filterSearch.substring(0, filterSearch.length() - 2) : "";
                    // With "12, 40, " the compared value is "12, 40". An empty selection compares
                    // as "".
                    if (_appPrefs.getFilterSpeaker().equals(newSpeakers)) {

                        Log.d("EDTA", "Filter not applied - same as before.");
                    } else {

                        Log.d("EDTA", "Filter Accepted.");

                        // The names string gains at least three characters for each selected
                        // speaker. This test is therefore true exactly when something is selected,
                        // and in that case both strings end in ", " and can be trimmed by two.
                        if (filterSpeakersNames.length() > 2) {
                            AppPreferences.setFilterSpeakerNames(filterSpeakersNames.substring(0, filterSpeakersNames.length()-2));
                            AppPreferences.setFilterSpeaker(filterSearch.substring(0, filterSearch.length()-2));
                        }else {
                            AppPreferences.setFilterSpeaker(""); //filterSearch substring break app is lenght is <2
                            AppPreferences.setFilterSpeakerNames("");
                        }

                            // Called only in the changed branch, after both preferences are
                            // written.
                            _appPrefs.clearFilterIfSpeakersChanged();

                    }
                    // Resets the pressed look before leaving, on both the changed and the
                    // unchanged path.
                    lytAccept.setBackgroundColor(Color.WHITE);
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                }else {
                    return false;
                }
                return true;
            }
        });

        lytBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                if(e.getAction()==MotionEvent.ACTION_DOWN){

                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                }else if(e.getAction()==MotionEvent.ACTION_UP) {

                    Log.d("EDTA", "Going back to Filter Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                }else {
                    return false;
                }

                return true;
            }
        });

        HandleSpeakerItems();
    }


    public void HandleSpeakerItems() {

        try {
            final DatabaseHelper Database = new DatabaseHelper(this);

            /*
              Initialize array with all speakers
               */

                ArrayList<FilterItem> speakerList = Database.getFilterSpeakers();
                speakers = new ArrayList<>(speakerList);


            /*
              Applying the previous filter, if existent
               */
            if(!_appPrefs.getFilterSpeaker().equals("")) {

                // Splitting on commas with their surrounding spaces turns "12, 40" into [12, 40],
                // which match the item texts exactly. The stored names string is not read back
                // here.
                ArrayList<String> filteredSpeakers = new ArrayList<String>(Arrays.asList(_appPrefs.getFilterSpeaker().split("\\s*,\\s*")));
                for (String speaker: filteredSpeakers){
                    // for each speaker saved in the appPreferences as being applied, set them to true
                    for (FilterItem currentSpeaker: speakers) {
                        if(currentSpeaker.getFilterText().equals(speaker)){

                            currentSpeaker.setFilterIsApplied(true);

                        }
                    }
                }

            }

            /*
             Set the grid layout and creates an adapter with the itens
              */

            GridView grid = (GridView) findViewById(R.id.grdFilterSpeakers);
            // The adapter gets the speakers list itself, so flags it changes on these items are
            // the ones Accept reads.
            FilterSpeakersAdapter adapter = new FilterSpeakersAdapter(ActivityFilterSpeaker.this, R.layout.list_item_filter_session_no, speakers);
            grid.setAdapter(adapter);
            grid.invalidate();

            Database.close();

        } catch (Exception e) {
            // Failures only print the stack trace. speakers may stay null, and Accept checks for
            // that before looping.
            e.printStackTrace();
        }

    }
}
