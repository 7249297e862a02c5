package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.SpeakersAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

/**
 * Lists all speakers in grdSpeakers with a search box. The activity is its own touch listener for
 * the page background and its own click listener for the search box and the clear button.
 */
public class ActivitySpeakers extends Activity implements View.OnTouchListener, View.OnClickListener {

    private LinearLayout lytBackToHome, lytSpeakersPage;
    private EditText editSearch;
    private Button btnClearSearch;
    private InputMethodManager imm; //Used to hide the keyboard
    private String searchText;

    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakers);
        // Fetched once here for the search action; onTouch fetches its own.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        lytSpeakersPage = (LinearLayout)findViewById(R.id.lytSpeakersPage);
        lytBackToHome = (LinearLayout)findViewById(R.id.lytBackToHome);

        editSearch = (EditText)findViewById(R.id.editSearch);
        btnClearSearch = (Button)findViewById(R.id.btnClearSearch);

        // Touching the page background hides the keyboard and takes focus away from the search
        // box.
        lytSpeakersPage.setOnTouchListener(this);
        editSearch.setOnClickListener(this);
        btnClearSearch.setOnClickListener(this);

        lytBackToHome.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    action = true;
                }
                //Release the button and route it to Home
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent intentHome = new Intent(getApplicationContext(),ActivityHome.class);
                    startActivity(intentHome);
                    action = true;
                }
                return action;
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled. Any other action returns false so
                // the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is not trimmed, so input of only spaces is not equal to "" and
                    // still runs a search.
                    searchText = v.getText().toString();
                    editSearch.clearFocus(); //Removes the focus from the textbox
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0); //Hides the keyboard.

                    //Do not show results if the search textbox is empty
                    if (!searchText.equals("")){
                        //Open database helper for the related search
                        DatabaseHelper Database = new DatabaseHelper(ActivitySpeakers.this);
                        ArrayList<Speakers> speakers = new ArrayList<Speakers>(Database.filterSpeakers(searchText));

                        GridView grid = (GridView) findViewById(R.id.grdSpeakers);
                        // The old adapter is detached before the filtered one is set.
                        grid.setAdapter(null);
                        SpeakersAdapter adapter =  new SpeakersAdapter(ActivitySpeakers.this, R.layout.list_item_speaker, speakers);
                        grid.setAdapter(adapter);
                        grid.invalidate();
                        Database.close();
                        // The clear button is shown only after a non-empty search.
                        btnClearSearch.setVisibility(View.VISIBLE);
                    }
                    else { //Hide the clear button if the search input is empty when search button is pressed.
                        btnClearSearch.setVisibility(View.GONE);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        HandleSpeakerItems();
    }

    /**
     * Get all of the speaker items in the screen and show them.
     */
    public void HandleSpeakerItems(){
        try {
            //Open DatabaseHelper to get all of the speakers.
            DatabaseHelper Database = new DatabaseHelper(this);
            // Copied into a new list held by the adapter. Any exception is printed and the grid
            // keeps its old adapter.
            ArrayList<Speakers> speakers = new ArrayList<Speakers>(Database.getAllSpeakers());

            //Initiate the grid view
            GridView grid = (GridView) findViewById(R.id.grdSpeakers);
            SpeakersAdapter adapter =  new SpeakersAdapter(this, R.layout.list_item_speaker, speakers);
            grid.setAdapter(adapter);
            grid.invalidate();
            Database.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Function for clicking a speaker in speakers. Goes to that speaker's description and programs page.
     * @param v The clicked view.
     */
    public void Speaker_OnClick(View v){
        //Get the speaker object from the tag of view.
        try {
            // The tag must be a Speakers. Any failure, including a null tag, is only printed and
            // nothing opens.
            Speakers speaker = (Speakers) v.getTag();

            //Go to the SpeakerInformation by sending extras which are required to show the speaker.
            Intent speakerIntent = new Intent(getApplicationContext(),ActivitySpeakerInformation.class);
            speakerIntent.putExtra("speaker_id", speaker.getSpeaker_id());
            // ActivitySpeakerInformation reads both extras; speaker_id picks the speaker shown
            // there.
            speakerIntent.putExtra("from","speakers");
            startActivity(speakerIntent);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /*Search Listeners Start*/
    public boolean onTouch(View v, MotionEvent event) {
        // Only lytSpeakersPage is registered with this listener. Its touches are consumed after
        // hiding the keyboard; touches on any other view return false.
        boolean action = false;
        if (v == lytSpeakersPage){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0); //Hides the keyboard.
            editSearch.clearFocus(); //Removes the focus from the textbox
            action = true;
        }
        return action;
    }

    public void onClick(View v) {
        //Edit text is clicked. Clear the contents.
        if (v == editSearch){
            // Only the text is cleared. Results and the clear button stay as they are until the
            // clear button is used.
            editSearch.setText("");
        }
        //Clear the search and show all of the items.
        if (v == btnClearSearch){
            GridView grid = (GridView) findViewById(R.id.grdSpeakers);
            // The grid is detached first, then all speakers are reloaded, so it shows the full
            // list again before the search text and clear button are reset.
            grid.setAdapter(null);
            HandleSpeakerItems();
            editSearch.setText("");
            btnClearSearch.setVisibility(View.GONE);
        }
    }
    /*Search Listeners End*/
}
