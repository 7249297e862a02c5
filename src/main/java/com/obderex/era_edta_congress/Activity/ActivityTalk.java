/*
 * Shows one congress talk, built from values passed in the launching Intent's extras, plus the
 * speaker's full name and room name read from the local database. onCreate works in a fixed order:
 * it copies every extra into fields, queries the database, sets the text, badges, category colour
 * and formatted times, and then attaches the back and home touch handlers. The fields are shared
 * later. The back handler resends them to the screen named by talk_from or from.
 * TalkToTimeline_onClick uses talk_id and start_time to toggle the talk's timeline entry and
 * relabels txtAddRemoveTimeline.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityTalk extends Activity {

    /**
     * Filled once from the Intent extras in onCreate and read again when the back handler rebuilds
     * the Intent for the previous screen.
     */
    int talk_id, session_id, speaker_id;
    String title, session_name, session_link, speakerFullName, start_time, end_time;
    boolean available_as_emat, available_as_ndt, shire_interest, onMyTimeline;
    int order_no;
    String sponsor_banner_url;
    String from;
    String talk_from;
    String category;
    int category_id;
    String type;
    int room_id;
    /**
     * Starts empty so the room label shows blank text if the venue lookup throws before assigning
     * it.
     */
    String theRoomName = "";
    /**
     * Held as a field because TalkToTimeline_onClick rewrites its label after onCreate has
     * returned.
     */
    private TextView txtAddRemoveTimeline;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk);

        Intent intent = getIntent();
        // Missing int or boolean keys read as 0 or false and missing strings as null; category,
        // from and talk_from are later compared with equals, so the launcher has to supply them.
        talk_id = intent.getExtras().getInt("talk_id");
        session_id = intent.getExtras().getInt("session_id");
        session_name = intent.getExtras().getString("session_name");
        session_link = intent.getExtras().getString("session_link");
        title = intent.getExtras().getString("title");
        speaker_id = intent.getExtras().getInt("speaker_id");
        start_time = intent.getExtras().getString("start_time");
        end_time = intent.getExtras().getString("end_time");
        available_as_emat = intent.getExtras().getBoolean("available_as_emat");
        available_as_ndt = intent.getExtras().getBoolean("available_as_ndt");
        order_no = intent.getExtras().getInt("order_no");
        shire_interest = intent.getExtras().getBoolean("shire_interest");
        sponsor_banner_url = intent.getExtras().getString("sponsor_banner_url");
        from = intent.getExtras().getString("from");
        talk_from = intent.getExtras().getString("talk_from");
        category = intent.getExtras().getString("category");
        category_id = intent.getExtras().getInt("category_id");
        type = intent.getExtras().getString("type");
        room_id = intent.getExtras().getInt("room_id");

        TextView txtSpeakerName = (TextView) findViewById(R.id.txtSpeakerName);
        TextView txtTalkName = (TextView) findViewById(R.id.txtTalkName);
        TextView txtSessionName = (TextView) findViewById(R.id.txtSessionName);
        TextView txtSessionDetailsDate = (TextView) findViewById(R.id.txtSessionDetailsDate);
        TextView txtSessionDetailsTimeFrom = (TextView) findViewById(R.id.txtSessionDetailsTimeFrom);
        TextView txtSessionDetailsTimeTo = (TextView) findViewById(R.id.txtSessionDetailsTimeTo);
        TextView txtRoomName = (TextView) findViewById(R.id.txtRoomName);
        TextView txtSessionNumber = (TextView) findViewById(R.id.txtSessionNumber);

        txtAddRemoveTimeline = (TextView) findViewById(R.id.txtAddRemoveTimeline);
        LinearLayout lytTalkAvailAsEmat = (LinearLayout) findViewById(R.id.lytTalkAvailAsEmat);
        LinearLayout lytTalkAvailAsNDT = (LinearLayout) findViewById(R.id.lytTalkAvailAsNDT);
        ToggleButton chkToTimeline = (ToggleButton) findViewById(R.id.chkToTimeline);
        Button catColor = (Button) findViewById(R.id.imgCatColor);

        // Speaker and room lookups share one try block. If the speaker list is empty, get(0)
        // throws and the room lookup is skipped as well, leaving speakerFullName null and
        // theRoomName empty. The exception is only printed.
        try {
            DatabaseHelper DBHelper = new DatabaseHelper(ActivityTalk.this);
            ArrayList<Speakers> Speaker = DBHelper.getThatSpeaker(speaker_id);
            speakerFullName = (Speaker.get(0).getName() + " " + Speaker.get(0).getLast_name());

            DatabaseHelper DBHelper2 = new DatabaseHelper(ActivityTalk.this);
            ArrayList<Venues> Venue = DBHelper2.getARoom(room_id);
            theRoomName = Venue.get(0).getName();

            DBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the toggle and its label to the stored timeline state. If the lookup throws,
        // onMyTimeline stays false and both views keep their layout defaults.
        try {
            DatabaseHelper DBHelper2 = new DatabaseHelper(ActivityTalk.this);
            onMyTimeline = DBHelper2.isItOnTimeline(talk_id);

            if (onMyTimeline) {
                chkToTimeline.setChecked(true);
                txtAddRemoveTimeline.setText("Remove from timeline");
            } else {
                chkToTimeline.setChecked(false);
                txtAddRemoveTimeline.setText("Add to timeline");
            }

            DBHelper2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after both database blocks, so these labels show looked-up values, or the field
        // defaults when a lookup failed.
        txtSpeakerName.setText(speakerFullName);
        txtTalkName.setText(title);
        txtSessionName.setText(session_name);
        txtSessionNumber.setText(session_link);
        txtRoomName.setText(theRoomName);

        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does not
        // shift when a badge is hidden.
        if (available_as_emat) {
            lytTalkAvailAsEmat.setVisibility(View.VISIBLE);
        } else {
            lytTalkAvailAsEmat.setVisibility(View.INVISIBLE);
        }

        if (available_as_ndt) {
            lytTalkAvailAsNDT.setVisibility(View.VISIBLE);
        } else {
            lytTalkAvailAsNDT.setVisibility(View.INVISIBLE);
        }
        // Exact string match, including case and spacing; any name not listed here falls through
        // to white.
        if (category.equals("Hereditary disorders, development, pregnancy, paediatrics")) {
            catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        } else if (category.equals("Kidney Transplantation")) {
            catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        } else if (category.equals("Fluids, electrolytes, tubular transport, physiology and renal regeneration")) {
            catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        } else if (category.equals("Glomerular diseases and clinical nephrology from basic science to therapy")) {
            catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        } else if (category.equals("Acute Kidney Injury: Pathophysiology and critical care")) {
            catColor.setBackgroundColor(Color.parseColor("#92d050"));
        } else if (category.equals("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression")) {
            catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        } else if (category.equals("Hypertension, vascular diseases")) {
            catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        } else if (category.equals("End Stage Kidney  Disease and Dialysis")) {
            catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        } else {
            catColor.setBackgroundColor(Color.WHITE);
        }

        // This chain runs after the name chain and always sets a colour, so the id decides the
        // final background. For example, category_id 3 gives #f4b2ec whatever the name is, and an
        // id outside 1 to 8, including 0 from a missing extra, gives white.
        if (category_id == 1) {
            catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        } else if (category_id == 2) {
            catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        } else if (category_id == 3) {
            catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        } else if (category_id == 4) {
            catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        } else if (category_id == 5) {
            catColor.setBackgroundColor(Color.parseColor("#92d050"));
        } else if (category_id == 6) {
            catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        } else if (category_id == 7) {
            catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        } else if (category_id == 8) {
            catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        } else {
            catColor.setBackgroundColor(Color.WHITE);
        }

        // Parses the full start/end times and shows only the time of day and the date
        try {
            // Both times are parsed before any label is set, so a ParseException on either one
            // leaves all three labels as laid out. The input must look like yyyy-MM-dd HH:mm:ss. A
            // time part of 14:30:00 is shown as 14:30.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(start_time);
            Date timeEnd = toFullDate.parse(end_time);

            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd = sdf.format(timeEnd);
            txtSessionDetailsTimeFrom.setText(shortTimeStart);
            txtSessionDetailsTimeTo.setText(shortTimeEnd);

            // The date is shown as day, month and year separated by dots, with a trailing dot, and
            // it always comes from the start time.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.yyyy.");
            String shortDateSession = sdd.format(timeStart);
            txtSessionDetailsDate.setText(shortDateSession);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Back to previous button
        LinearLayout lytBack = (LinearLayout) findViewById(R.id.lytBack);
        // Back to home button
        final RelativeLayout lytBackToHome = (RelativeLayout) findViewById(R.id.btnHome);

        // ACTION_DOWN returns true so this view receives the matching ACTION_UP. ACTION_DOWN shows
        // the pressed drawable. ACTION_UP opens ActivityHome and clears the background. Any other
        // action returns false and is not consumed.
        lytBackToHome.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    Log.d("EDTA", "Button Back pressed.");
                    lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going back to CongressProgramme Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                    lytBackToHome.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    return false;
                }
                return true;
            }
        });

        // Same press and release pattern as the home button. Here the release picks the target
        // screen from talk_from and from.
        lytBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {

                    // These are separate if statements, not else-if, so every matching check
                    // starts its own activity. When none match, the release only resets the
                    // background.
                    if (talk_from.equals("session")) {
                        Log.d("EDTA", "Going back to " + talk_from);
                        Intent sessionIntent = new Intent(getApplicationContext(), ActivitySession.class);
                        sessionIntent.putExtra("session_id", session_id);
                        sessionIntent.putExtra("name", session_name);
                        sessionIntent.putExtra("category", category);
                        sessionIntent.putExtra("category_id", category_id);
                        sessionIntent.putExtra("start_time", start_time);
                        sessionIntent.putExtra("end_time", end_time);
                        sessionIntent.putExtra("type", type);
                        sessionIntent.putExtra("link", session_link);
                        // The session screen's from value comes from the talk type: poster stays
                        // poster and oral becomes scientific. Any other type sends no from extra.
                        if (type.equals("poster")) {
                            sessionIntent.putExtra("from", "poster");
                        }
                        if (type.equals("oral")) {
                            sessionIntent.putExtra("from", "scientific");
                        }
                        sessionIntent.putExtra("room_id", room_id);
                        startActivity(sessionIntent);
                    }
                    // Tested on from rather than talk_from, and from is passed through unchanged
                    // so the session screen gets filter_session back.
                    if (from.equals("filter_session")) {
                        Log.d("EDTA", "Going back to " + talk_from);
                        Intent sessionIntent = new Intent(getApplicationContext(), ActivitySession.class);
                        sessionIntent.putExtra("session_id", session_id);
                        sessionIntent.putExtra("name", session_name);
                        sessionIntent.putExtra("category", category);
                        sessionIntent.putExtra("category_id", category_id);
                        sessionIntent.putExtra("start_time", start_time);
                        sessionIntent.putExtra("end_time", end_time);
                        sessionIntent.putExtra("type", type);
                        sessionIntent.putExtra("link", session_link);
                        sessionIntent.putExtra("from", from);
                        sessionIntent.putExtra("room_id", room_id);
                        startActivity(sessionIntent);
                    }
                    // ActivityMyTimeline is started with no extras.
                    if (talk_from.equals("my_timeline")) {
                        Log.d("EDTA", "Going back to " + talk_from);
                        Intent time = new Intent(getApplicationContext(), ActivityMyTimeline.class);
                        startActivity(time);
                    }
                    // Sends the talk's speaker_id back, tagged with from set to talk.
                    if (talk_from.equals("speaker_information")) {
                        Log.d("EDTA", "Going back to " + talk_from);
                        Intent spe = new Intent(getApplicationContext(), ActivitySpeakerInformation.class);
                        spe.putExtra("speaker_id", speaker_id);
                        spe.putExtra("from", "talk");
                        startActivity(spe);
                    }

                    // Runs whether or not a branch above started an activity.
                    lytBack.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Reads the timeline state fresh from the database instead of trusting the field, then flips
     * it. If the talk is absent, it is added with its start_time. If it is present, it is deleted.
     * The label is set to the action now available. If any call throws, the exception is printed
     * and the label keeps its previous text.
     */
    public void TalkToTimeline_onClick(View v) {

        try {
            final DatabaseHelper DBHelper2 = new DatabaseHelper(ActivityTalk.this);
            onMyTimeline = DBHelper2.isItOnTimeline(talk_id);

            final DatabaseHelper Database = new DatabaseHelper(ActivityTalk.this);

            if (!onMyTimeline) {
                Log.d("EDTA", "Added Talk to My Timeline");
                Database.addToTimeline(talk_id, start_time);
                txtAddRemoveTimeline.setText("Remove from timeline");
            } else {
                Log.d("EDTA", "Removed Talk from My Timeline");
                Database.deleteFromMyTimeline(talk_id);
                txtAddRemoveTimeline.setText("Add to timeline");
            }
            DBHelper2.close();
            Database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
