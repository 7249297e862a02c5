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
import android.widget.TextView;

import com.obderex.era_edta_congress.Adapter.SpeakerInformationAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

/**
 * Shows one speaker's name and talks. Must be started with extras: an int speaker_id and a String
 * from.
 */
public class ActivitySpeakerInformation extends Activity {
    private LinearLayout btnLeft;
    private RelativeLayout btnRight;
    private TextView speakerName;
    private String speakerFullName;

    private int speaker_id;
    private String from;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_information);

        //Get extras from previous activity
        Intent intent = getIntent();
        // getExtras() is null when the starting intent carries no extras, which throws here. A
        // missing speaker_id alone reads as 0.
        speaker_id = intent.getExtras().getInt("speaker_id");
        from = intent.getExtras().getString("from");

        btnLeft = (LinearLayout) findViewById(R.id.btnLeft);
        btnRight = (RelativeLayout) findViewById(R.id.btnRight);
        speakerName = (TextView) findViewById(R.id.speakerName);

        //Select speaker from DBHelper
        DatabaseHelper DBHelper = new DatabaseHelper(this);
        // The lookup must return at least one row; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ArrayList<Speakers> Speaker = DBHelper.getThatSpeaker(speaker_id);
        //full name: lastname firstname
        speakerFullName = Speaker.get(0).getLast_name() + " " + Speaker.get(0).getName();
        speakerName.setText(speakerFullName);

        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    btnLeft.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    action = true;
                }
                //Release the button and route it to Speakers
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent intentSpeakers = new Intent(getApplicationContext(),ActivitySpeakers.class);
                    startActivity(intentSpeakers);
                    // The background is reset to white after the start call so the button does not
                    // stay pressed when this screen returns.
                    btnLeft.setBackgroundColor(Color.WHITE);
                    action = true;
                }
                return action;
            }
        });

        btnRight.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    btnRight.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    action = true;
                }
                //Release the button and route it to Home
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going back to Registration Activity.");
                    btnRight.setBackgroundColor(Color.WHITE);
                    Intent intentHome = new Intent(getApplicationContext(),ActivityHome.class);
                    startActivity(intentHome);
                    action = true;
                }
                return action;
            }
        });
        // Runs after the listeners are set, and needs speaker_id, which is read above.
        HandleTalkItems();
    }

    /**
     * Loads every talk of speaker_id into grdTalks. Any exception is printed and swallowed, and
     * the grid keeps whatever adapter it had.
     */
    public void HandleTalkItems(){
        try {
            //Open DatabaseHelper to get all of the talks.
            DatabaseHelper Database = new DatabaseHelper(this);
            // The helper's result is copied into a new list that the adapter holds.
            ArrayList<Talks> talks = new ArrayList<Talks>(Database.getTalksBySpeaker(speaker_id));

            //Initiate the grid view
            GridView grid = (GridView) findViewById(R.id.grdTalks);
            SpeakerInformationAdapter adapter =  new SpeakerInformationAdapter(this, R.layout.list_item_speaker_talk, talks);
            grid.setAdapter(adapter);
            grid.invalidate();
            Database.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If talk is clicked, go to talk activity by sending extra information to that page, which will be required to show that talk.
     * @param v The clicked view.
     */
    public void Talk_OnClick(View v){
        // The view's tag must be a Talks. Any other type throws ClassCastException, and a null tag
        // fails at the first getter.
        Talks talk = (Talks) v.getTag(); //Get the talk object from the tag of view.
        Log.d("EDTA","Talk clicked");
        DatabaseHelper GetDBTalk = new DatabaseHelper(this);
        DatabaseHelper GetDBSession = new DatabaseHelper(this); //Open DatabaseHelper for reaching the session data which is related to the talk.
        // Needs at least one session row for the talk's session id, since every Session.get(0)
        // below throws on an empty list.
        ArrayList<Sessions> Session = GetDBSession.getThatSession(talk.getSession_id());
        boolean available_as_emat;
        // Only a stored value of exactly 1 becomes true; 0, 2 or any other number becomes false.
        // The same rule applies to the two flags below.
        if (talk.getAvailable_as_emat() == 1){
            available_as_emat = true;
        }
        else{
            available_as_emat = false;
        }
        boolean available_as_ndt;
        if (talk.getAvailable_ndt() == 1){
            available_as_ndt = true;
        }
        else{
            available_as_ndt = false;
        }
        boolean shire_interest;
        if (talk.getShire_interest() == 1){
            shire_interest = true;
        }
        else{
            shire_interest = false;
        }

        // The same value goes out under both "from" and "talk_from".
        String talk_from = "speaker_information";
        Intent talkIntent = new Intent(getApplicationContext(),ActivityTalk.class); //Go to the Talk class by sending extra information about the object that we want to show that talk.
        talkIntent.putExtra("talk_id", talk.getTalk_id());
        talkIntent.putExtra("session_id", talk.getSession_id());
        talkIntent.putExtra("session_name", Session.get(0).getName());
        talkIntent.putExtra("session_link",Session.get(0).getLink());
        talkIntent.putExtra("title", talk.getTitle());
        talkIntent.putExtra("speaker_id", talk.getSpeaker_id());
        talkIntent.putExtra("start_time", talk.getStart_time());
        talkIntent.putExtra("end_time", talk.getEnd_time());
        talkIntent.putExtra("available_as_emat",available_as_emat);
        talkIntent.putExtra("available_as_ndt",available_as_ndt);
        talkIntent.putExtra("shire_interest",shire_interest);
        talkIntent.putExtra("order_no", talk.getOrder_no());
        talkIntent.putExtra("sponsor_banner_url", talk.getSponsor_banner_url());
        talkIntent.putExtra("category", Session.get(0).getCategory());
        talkIntent.putExtra("category_id", Session.get(0).getCategory_id());
        talkIntent.putExtra("from",talk_from);
        talkIntent.putExtra("talk_from",talk_from);
        talkIntent.putExtra("type",talk.getType());
        // The session's venue id is sent under the key room_id.
        talkIntent.putExtra("room_id",Session.get(0).getVenue_id());
        // Both helpers are closed only after every read, and before the next screen starts.
        GetDBTalk.close();
        GetDBSession.close();
        startActivity(talkIntent);
    }

    /**
     * Function of the My Timeline button on talks. Changes the state of the talk, i.e, if it is in the user's timeline, then deletes it from it. If it is not in the user's timeline then it adds it to it.
     * @param v The clicked view.
     */
    public void TalkToTimeline_onClick (View v){
        // The Talks tag is read from the button's parent, so the button must sit directly inside
        // the talk item that carries the tag. Each tap flips the state: a talk not on the timeline
        // is added with its start time, otherwise it is removed. Any exception is only printed.
        try {
            View lytTheTalkItem = (View)v.getParent();
            Talks talk = (Talks)lytTheTalkItem.getTag();

            int this_talk_id = talk.getTalk_id();
            String this_talk_start_time = talk.getStart_time();
            DatabaseHelper DBHelper2 = new DatabaseHelper(this); //Helper database to reach is_on_timeline.
            // The current state is read before either write, so one tap performs exactly one add
            // or one delete.
            boolean onMyTimeline = DBHelper2.isItOnTimeline(this_talk_id);
            DatabaseHelper Database = new DatabaseHelper(this);
            if (!onMyTimeline){ //If talk is not on Timeline and the button is pressed then add it to schedule
                Log.d("EDTA","Added Talk to My Timeline");
                Database.addToTimeline(this_talk_id, this_talk_start_time);
            }
            else{ //If talk is on Timeline then remove it from schedule
                Log.d("EDTA","Removed Talk from My Timeline");
                Database.deleteFromMyTimeline(this_talk_id);
            }
            DBHelper2.close();
            Database.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
