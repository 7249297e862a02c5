/*
 * Lists poster sessions from the local database in the grdPosters grid and lets the user narrow
 * them with a search box. Pressing the keyboard's search action swaps in an adapter over the
 * filtered result and shows a clear button. The clear button reloads the full list through
 * HandlePosterItems. Touching the page background hides the keyboard. Session_OnClick opens
 * ActivitySession for the Sessions tagged on the view it receives. The back area returns to
 * ActivityCongressProgramme and the home button to ActivityHome.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.PosterSessionsAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class ActivityViewPosters extends Activity implements android.view.View.OnTouchListener,View.OnClickListener{

    /**
     * Holds the venue of the last session opened and is passed on as the room_id extra.
     */
    int venue_id;
    private EditText editSearch;
    private Button btnClearSearch;
    private InputMethodManager imm;
    private LinearLayout lytBack;
    private LinearLayout lytPosterSessionsPage;
    /**
     * Text of the last search action, read from the field at the moment the action fires.
     */
    private String searchText;
    private RelativeLayout lytBackToHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_posters);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lytPosterSessionsPage = (LinearLayout) findViewById(R.id.lytPosterSessionsPage);
        editSearch = (EditText) findViewById(R.id.editSearch);
        btnClearSearch = (Button) findViewById(R.id.btnClearSearch);
        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        lytBackToHome = (RelativeLayout)findViewById(R.id.btnHome);

        // The page container takes touches so that a tap outside the search field can hide the
        // keyboard; see onTouch.
        lytPosterSessionsPage.setOnTouchListener(this);

        editSearch.setOnClickListener(this);
        btnClearSearch.setOnClickListener(this);

        lytBackToHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("EDTA","Button Back pressed.");
                    lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);

                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Going back to CongressProgramme Activity.");
                    Intent  home= new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                }else{
                    result = false;
                }
                return result;
            }
        });

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("EDTA","Button Back pressed.");
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("EDTA","Going back to CongressProgramme Activity.");
                    Intent  home= new Intent(getApplicationContext(), ActivityCongressProgramme.class);
                    startActivity(home);
                }else{
                    result = false;
                }
                return result;
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. Other editor actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){

                    searchText = v.getText().toString();

                    // Focus is cleared and the keyboard hidden before the query runs, whether or
                    // not the text is empty.
                    editSearch.clearFocus();
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                    // An empty query leaves the grid untouched and only hides the clear button.
                    // For example, submitting an empty box after a filtered search keeps the
                    // filtered list on screen.
                    if(!searchText.equals("")){

                        DatabaseHelper db = new DatabaseHelper(ActivityViewPosters.this);
                        ArrayList<Sessions> sessions = new ArrayList<Sessions>(db.filterPosterSessions(searchText));

                        GridView grid = (GridView) findViewById(R.id.grdPosters);
                        grid.setAdapter(null);
                        PosterSessionsAdapter adapter = new PosterSessionsAdapter(ActivityViewPosters.this,R.layout.list_item_poster, sessions);
                        grid.setAdapter(adapter);

                        grid.invalidate();
                        // Closed once the result has been copied into a new list for the adapter.
                        db.close();
                        btnClearSearch.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btnClearSearch.setVisibility(View.GONE);
                    }
                    handled = true;
                }

                return handled;
            }
        });
        HandlePosterItems();
    }

    /**
     * Loads every poster session and binds it to the grid through a fresh adapter; it runs at
     * start and after a search is cleared. Any failure is printed and leaves the grid unchanged,
     * which means empty when called from the clear button, since that path removes the adapter
     * first.
     */
    public void HandlePosterItems() {

        try {
            DatabaseHelper Database = new DatabaseHelper(this);
            ArrayList<Sessions> sessions = new ArrayList<Sessions>(Database.getPosterSessions());

            GridView grid = (GridView) findViewById(R.id.grdPosters);

            PosterSessionsAdapter adapter = new PosterSessionsAdapter(this,R.layout.list_item_poster, sessions);
            grid.setAdapter(adapter);
            grid.invalidate();
            Database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result=false;
        // Only touches on the page container are consumed. Returning true keeps the rest of that
        // gesture coming here too.
        if(v==lytPosterSessionsPage)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
            editSearch.clearFocus();
            result=true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {

            // Any tap on the search field wipes its text, including text typed but not yet
            // submitted, while the grid keeps what it shows.
            if (v == editSearch)
                editSearch.setText("");

            if (v == btnClearSearch) {
                GridView grid = (GridView) findViewById(R.id.grdPosters);
                grid.setAdapter(null);
                // Reloading before the text is emptied does no harm, because HandlePosterItems
                // never reads the search field.
                HandlePosterItems();
                editSearch.setText("");
                btnClearSearch.setVisibility(View.GONE);
            }
    }

    public void Session_OnClick(View v)
    {
        // The tapped view must carry its Sessions object as its tag. An untagged view yields null,
        // and the next getter call throws a NullPointerException.
        Sessions session = (Sessions)v.getTag();

        Log.d("EDTA","Poster Session clicked");

        venue_id = session.getVenue_id();
        Intent sessionIntent = new Intent(getApplicationContext(), ActivitySession.class);

        sessionIntent.putExtra("session_id", session.getSession_id());
        sessionIntent.putExtra("room_id", venue_id);
        sessionIntent.putExtra("name", session.getName());
        sessionIntent.putExtra("category", session.getCategory());
        sessionIntent.putExtra("category_id", session.getCategory_id());
        sessionIntent.putExtra("start_time", session.getStart_time());
        sessionIntent.putExtra("end_time", session.getEnd_time());
        sessionIntent.putExtra("type", session.getType());
        sessionIntent.putExtra("link", session.getLink());
        // The from extra is fixed to poster for every session opened from this screen.
        sessionIntent.putExtra("from","poster");
        startActivity(sessionIntent);
    }


}
