/*
 * Offers every session time from the database as a toggle grid and keeps the chosen times in the
 * preferences as one comma-separated string. onCreate finds the views, sets the Accept and Back
 * touch handlers and calls HandleTimesItems. HandleTimesItems loads times, ticks those already
 * saved and attaches the adapter. On Accept the string is rebuilt from the applied flags; it is
 * stored, followed by the clearing step, only when it differs from what is saved. Back stores
 * nothing, and both paths reset the button look and start ActivityAdvancedFilter.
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

import com.obderex.era_edta_congress.Adapter.FilterTimesAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;

/*
ActivityFilterTime

Allows the user to choose the time of a session when a session search is performed
 */
public class ActivityFilterTime extends ActivityAdvancedFilter {

    LinearLayout lytBack;
    RelativeLayout lytAccept;

    /**
     * Passed to the grid adapter and read on Accept. It stays null until HandleTimesItems assigns
     * it.
     */
    ArrayList<FilterItem>  times;
    GridView grdTimes;
    String filterSearch = "";

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.filter_time);


        /*
        Variable assignment and listener creation
         */

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);
            grdTimes = (GridView)findViewById(R.id.grdTimes);

            // ACTION_DOWN shows the pressed look and ACTION_UP commits. Any other action returns
            // false and is not consumed by this listener.
            lytAccept.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent e) {

                    if(e.getAction()==MotionEvent.ACTION_DOWN){

                        lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    }else if(e.getAction()==MotionEvent.ACTION_UP){

                        Log.d("EDTA", "Filter Accepted.");
                        filterSearch = "";
                        if (times != null && times.size() > 0) {
                            for (FilterItem time : times) {
                                if (time.isFilterIsApplied()) {

                                    // Each selected time adds its text and ", ", so two selected
                                    // times T1 and T2 give "T1, T2, ".
                                    filterSearch += time.getFilterText() + ", ";
                                }
                            }
                        }

                        // The stored value has no trailing ", ", so the new one is compared
                        // without it.
                        String newTimes = filterSearch.length() > 2 ? filterSearch.substring(0, filterSearch.length() - 2) : "";
                        // An empty selection yields "", so accepting with nothing ticked and
                        // nothing stored changes nothing.
                        if(!(_appPrefs.getFilterTimes().equals(newTimes))) {

                            // The length test keeps substring from receiving a negative end index
                            // when no time was selected.
                            if (filterSearch.length() > 2)
                                _appPrefs.setFilterTimes(filterSearch.substring(0, filterSearch.length() - 2));
                            else
                                _appPrefs.setFilterTimes("");

                            // Runs only after the new times string has been written, and only when
                            // it changed.
                            _appPrefs.clearFilterIfTimesChanged();
                        }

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

                    Log.d("EDTA", "Going back to CongressProgramme Activity.");
                    // The pressed background is reset before the filter screen is started.
                    lytBack.setBackgroundColor(Color.WHITE);
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                }else {
                    return false;
                }

                return true;
            }
        });

        HandleTimesItems();
    }


    public void HandleTimesItems() {
        try {
            final DatabaseHelper Database = new DatabaseHelper(this);

                /*
                  Initialize array with all times
                   */

                times = new ArrayList<FilterItem>(Database.getFilterAllTimes());

                /*
                 Applying the previous filter, if existent
                  */
            if(!_appPrefs.getFilterTimes().equals("")) {

                // Splitting on commas with their surrounding spaces turns "T1, T2" back into [T1,
                // T2]. The empty case is skipped above because splitting "" gives one empty piece.
                ArrayList<String> filteredTimes = new ArrayList<String>(Arrays.asList(_appPrefs.getFilterTimes().split("\\s*,\\s*")));

                for (String aTime: filteredTimes){
                    // for each time saved in the appPreferences as being applied, set them to true
                    for (FilterItem currentTime: times) {
                        // Matching uses exact string equality, so a stored time re-ticks only an
                        // item whose text is identical, including case and inner spacing.
                        if(currentTime.getFilterText().equals(aTime)){
                            currentTime.setFilterIsApplied(true);
                        }
                    }
                }

            }

            /*
             Set the grid layout and creates an adapter with the itens
              */


            GridView grid = (GridView) findViewById(R.id.grdTimes);

            // Passes times itself, so flags the adapter changes on these items are the ones Accept
            // reads.
            FilterTimesAdapter adapter = new FilterTimesAdapter(ActivityFilterTime.this, R.layout.list_item_filter_time, times);

            grid.setAdapter(adapter);
            grid.invalidate();

            Database.close();

        } catch (Exception e) {
            // Any failure only prints the stack trace. times may stay null, which the Accept
            // handler checks before looping.
            e.printStackTrace();
        }

    }
}
