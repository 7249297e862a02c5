/*
 * Shows every session category read from the database in a grid, lets the user toggle them, and
 * saves the chosen ones to the preferences as one space-separated string. onCreate wires the two
 * touch buttons and then calls HandleCategoryItems. HandleCategoryItems builds the cats list,
 * marks the categories already saved in the preferences and hands the list to the grid adapter.
 * The Accept handler later reads the applied flags of those same FilterItem objects. Both buttons
 * start ActivityAdvancedFilter, but only Accept writes anything, and only when the new string
 * differs from the stored one.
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

import com.obderex.era_edta_congress.Adapter.FilterSessionCategoryAdapter;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;

/*
ActivityFilterSessionCategory

Allows the user to choose among the different sessions categories when a session search is performed.

 */
public class ActivityFilterSessionCategory extends ActivityAdvancedFilter {

    LinearLayout lytBack;
    RelativeLayout lytAccept;

    /**
     * One FilterItem per category. It is null until HandleCategoryItems assigns it, and it is
     * passed to the grid adapter, so its applied flags are what Accept turns into the filter
     * string.
     */
    ArrayList<FilterItem> cats;

    /**
     * Rebuilt from scratch on each Accept release. When anything is selected it ends with a
     * trailing space.
     */
    String filterSearch = "";
    String sessionCategory = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_session_category);


        /*
        Variable assignment and listener creation
         */

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        lytAccept = (RelativeLayout)findViewById(R.id.lytAccept);

        // Returning true on ACTION_DOWN keeps the later events of the same gesture coming to this
        // listener. Any other action returns false and is left unhandled here.
        lytAccept.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                if(e.getAction()==MotionEvent.ACTION_DOWN){

                    lytAccept.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                }else if(e.getAction()==MotionEvent.ACTION_UP) {

                    Log.d("EDTA", "Going back to Filter Activity with checked data.");
                    // Using cats to build the filter string to be applied
                    filterSearch = "";
                    if(cats!=null && cats.size()>0) {
                        for (FilterItem cat : cats) {
                            if (cat.isFilterIsApplied()) {

                                // Each selected category adds its text plus a space, so picking A
                                // and B gives "A B ". HandleCategoryItems splits this on single
                                // whitespace characters, and split drops the trailing empty piece,
                                // giving [A, B].
                                filterSearch += cat.getFilterText() + " ";

                            }
                        }
                    }

                    // The preference is written and the clearing step runs only on a real change.
                    // The comparison uses the whole string, trailing space included.
                    if(!filterSearch.equals(_appPrefs.getFilterCategory())) {
                        AppPreferences.setFilterCategory(filterSearch);
                        // Runs after the new category string has been saved, and only in the
                        // changed branch.
                        AppPreferences.clearFilterIfCategoriesChanged();

                    }

                    // Go back to Filter Activity
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                    lytAccept.setBackgroundColor(Color.WHITE);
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
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

                }else if(e.getAction()==MotionEvent.ACTION_UP) {

                    Log.d("EDTA", "Going back to CongressProgramme Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityAdvancedFilter.class);
                    startActivity(home);
                    lytBack.setBackgroundColor(Color.WHITE);
                }else {
                    return false;
                }

                return true;
            }
        });


        HandleCategoryItems();
    }



        public void HandleCategoryItems() {


            try {
                final DatabaseHelper Database = new DatabaseHelper(this);

                /*
                 Initialize array with all categories
                  */

                cats = new ArrayList<FilterItem>(Database.getFilterCategories());


                /*
                  And applying the previous filter, if existent
                   */
                if(!_appPrefs.getFilterCategory().equals("")) {

                    // An empty stored value never reaches this line. Otherwise "A B " becomes [A,
                    // B], and every category whose text equals one of the pieces is flagged. A
                    // duplicate piece just sets the same flag twice.
                    ArrayList<String> filteredCats = new ArrayList<String>(Arrays.asList(_appPrefs.getFilterCategory().split("\\s")));
                        for (String catObject: filteredCats){
                            // for each category saved in the appPreferences as being applied, set them to true
                            for (FilterItem currentCat: cats) {
                                if(currentCat.getFilterText().equals(catObject)){
                                    currentCat.setFilterIsApplied(true);
                                }
                        }
                    }

                }

                /*
                 Set the grid layout and creates an adapter with the itens
                  */

                GridView grid = (GridView) findViewById(R.id.grdCats);
                // Passes cats itself, so any flags the adapter changes on these items are the ones
                // the Accept handler reads.
                FilterSessionCategoryAdapter adapter = new FilterSessionCategoryAdapter(ActivityFilterSessionCategory.this, R.layout.list_item_filter_category, cats);
                grid.setAdapter(adapter);
                grid.invalidate();
                Database.close();

            } catch (Exception e) {
                // On any failure only the stack trace is printed, and the grid may stay empty.
                // cats can then still be null, which the Accept handler checks before looping.
                e.printStackTrace();

            }
        }
}
