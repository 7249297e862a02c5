/*
 * Lists every session number from the database in a grid and saves the user's selection to the
 * preferences as a comma-separated string such as "3, 7". onCreate finds the views, attaches the
 * Accept and Back touch handlers and then calls HandleSesNoItems. HandleSesNoItems loads ses_nos,
 * ticks the numbers already stored and binds them to the grid. Accept rebuilds the string from the
 * applied flags, then writes it and calls the clearing step only when it differs from the stored
 * value. Back leaves the preferences untouched, and both buttons start ActivityAdvancedFilter.
 */
package com.obderex.era_edta_congress.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Adapter.FilterSessionNoAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;

/*
ActivityFilterSessionNo

Allows the user to choose the sesion number when a session search is performed
 */
public class ActivityFilterSessionNo extends ActivityAdvancedFilter {

    LinearLayout lytBack;
    RelativeLayout lytAccept;

    /**
     * Passed to the grid adapter and read on Accept. It stays null until HandleSesNoItems fills
     * it.
     */
    ArrayList<FilterItem> ses_nos;
    GridView grdFilterSessionNo;
    String filterSearch = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_session_number);

        /*
        Variable assignment and listener creation
         */

        grdFilterSessionNo = (GridView) findViewById(R.id.grdFilterSessionNo);
        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);

        // ACTION_DOWN only shows the pressed look and ACTION_UP commits. Any other action returns
        // false, so this listener does not consume it.
        lytAccept.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                if(e.getAction()==MotionEvent.ACTION_DOWN){

                    lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                }else if(e.getAction()==MotionEvent.ACTION_UP){

                    Log.d("EDTA", "Filter Accepted.");
                    filterSearch = "";
                    if (ses_nos != null && ses_nos.size() > 0) {
                        for (FilterItem ses_no : ses_nos) {
                            if (ses_no.isFilterIsApplied()) {

                                // Each applied number adds its text and ", ", so selecting 3 and 7
                                // gives "3, 7, ".
                                filterSearch += ses_no.getFilterText() + ", ";
                            }
                        }
                    }

                    // The stored value has no trailing ", ", so the new one is compared without
                    // it.
                    String newSessionNo = filterSearch.length() > 2 ? filterSearch.substring(0, filterSearch.length() - 2) : "";
                    // With "3, 7, " the compared value is "3, 7". With nothing selected it is "",
                    // so an empty stored value then counts as unchanged.
                    if(!(_appPrefs.getFilterSessionNo().equals(newSessionNo))) {

                        // The length test keeps substring from getting a negative end index when
                        // nothing was selected, since "" minus two would be -2.
                        if (filterSearch.length() > 2)
                            _appPrefs.setFilterSessionNo(filterSearch.substring(0, filterSearch.length() - 2));
                        else
                            _appPrefs.setFilterSessionNo("");

                        // Runs only after the new value is written, and only on a real change.
                        // Accepting an unchanged selection skips both steps.
                        _appPrefs.clearFilterIfSessionNoChanged();
                    }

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

                    Log.d("EDTA", "Button Back pressed.");
                    lytBack.setBackgroundResource(R.drawable.gradient_button_pressed_left);

                }else if(e.getAction()==MotionEvent.ACTION_UP) {

                    Log.d("EDTA", "Going back to CongressProgramme Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                }else {
                    return false;
                }

                return true;
            }
        });

        HandleSesNoItems();
    }


    public void HandleSesNoItems() {

        try {
            final DatabaseHelper Database = new DatabaseHelper(this);

            /*
              Initialize array with all session numbers
               */

            ses_nos = new ArrayList<FilterItem>(Database.getFilterSessionNos());


            /*
              Applying the previous filter, if existent
               */
            if(!_appPrefs.getFilterSessionNo().equals("")) {

                // The pattern also removes the spaces around each comma, so "3, 7" splits into [3,
                // 7], which match the item texts exactly. The empty case is excluded above because
                // splitting "" yields one empty piece.
                ArrayList<String> filteredSesNos = new ArrayList<String>(Arrays.asList(_appPrefs.getFilterSessionNo().split("\\s*,\\s*")));

                for (String sesNo: filteredSesNos){
                    // for each session number saved in the appPreferences as being applied, set them to true
                    for (FilterItem currentSes: ses_nos) {
                        if(currentSes.getFilterText().equals(sesNo)){
                            currentSes.setFilterIsApplied(true);
                        }
                    }
                }
            }

            /*
             Set the grid layout and creates an adapter with the itens
              */


            GridView grid = (GridView) findViewById(R.id.grdFilterSessionNo);
            // Passes ses_nos itself, so flags the adapter changes on these items are what Accept
            // reads.
            FilterSessionNoAdapter adapter = new FilterSessionNoAdapter(ActivityFilterSessionNo.this, R.layout.list_item_filter_time, ses_nos);
            grid.setAdapter(adapter);
            grid.invalidate();

            Database.close();

        } catch (Exception e) {
            // Any failure only prints the stack trace. ses_nos may stay null, and the Accept loop
            // guards against that.
            e.printStackTrace();
        }

    }


}
