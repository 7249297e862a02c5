/*
 * Fills list_item_my_timeline rows by chaining three database lookups: the entry's talk id gives
 * the talk, the talk's session id gives the session, and the session's venue id gives the room.
 * From these it shows the talk title, the session's link text as session number, the room name,
 * start and end times and a category color on a button. The instance fields hold values for the
 * row being bound and are overwritten on every getView call.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.MyTimeline;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTimelineAdapter extends ArrayAdapter<MyTimeline> {
    final ArrayList<MyTimeline> list;
    /**
     * Scratch values for the row currently being bound, not per row; they only hold meaning during
     * one getView call.
     */
    String ses_no;
    String ses_category;
    int talk_id, ses_id, category_id, room_id;
    String theRoomName = "";
    String talk_name = "";

    public MyTimelineAdapter(Context context, int idViewResource, ArrayList<MyTimeline> objects) {
        super(context, idViewResource, objects);
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is rebound, and every text and the color are set again below; the times
        // are the exception when parsing fails.
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_my_timeline, parent, false);

        }

        MyTimeline timeline_item = list.get(position);
        // The tag lets code that reads the row's tag get this row's MyTimeline entry.
        row.setTag(timeline_item);

        TextView txtTalkName = (TextView) row.findViewById(R.id.txtTalkName);
        TextView txtTimeFrom = (TextView) row.findViewById(R.id.txtTimeFrom);
        TextView txtTimeTo = (TextView) row.findViewById(R.id.txtTimeTo);
        TextView txtSessionNo = (TextView) row.findViewById(R.id.txtSessionNo);
        TextView txtRoomName = (TextView) row.findViewById(R.id.txtRoomName);

        DatabaseHelper DBHelper = new DatabaseHelper(getContext());
        talk_id=list.get(position).getTalk_id();

        // Each lookup takes get(0), so the talk, its session and its venue must all exist; an
        // empty result throws IndexOutOfBoundsException.
        ArrayList<Talks> Talk = DBHelper.getThatTalk(talk_id);
        ses_id=Talk.get(0).getSession_id();

        DatabaseHelper GetDBSession = new DatabaseHelper(getContext());
        ArrayList<Sessions> Session =GetDBSession.getThatSession(ses_id);
        ses_category=Session.get(0).getCategory();
        category_id=Session.get(0).getCategory_id();
        // The session's link value is what the session-number view shows.
        ses_no=Session.get(0).getLink();
        talk_name=Talk.get(0).getTitle();
        txtTalkName.setText(talk_name);

        txtSessionNo.setText(ses_no);

        room_id=Session.get(0).getVenue_id();

        DatabaseHelper DBHelp2getaRoom = new DatabaseHelper(getContext());
        ArrayList<Venues> Venue=DBHelp2getaRoom.getARoom(room_id);
        theRoomName=Venue.get(0).getName();

        txtRoomName.setText(theRoomName);

        Button catColor = (Button) row.findViewById(R.id.imgCatColor);

            // First picks a color by the session's category text, which must match exactly,
            // including case and spacing.
            if (ses_category.equals("Hereditary disorders, development, pregnancy, paediatrics")){
                catColor.setBackgroundColor(Color.parseColor("#ffc000"));
            } else if (ses_category.equals("Kidney Transplantation")){
                catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
            } else if (ses_category.equals("Fluids, electrolytes, tubular transport, physiology and renal regeneration")){
                catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
            } else if (ses_category.equals("Glomerular diseases and clinical nephrology from basic science to therapy")){
                catColor.setBackgroundColor(Color.parseColor("#ffff00"));
            } else if (ses_category.equals("Acute Kidney Injury: Pathophysiology and critical care")){
                catColor.setBackgroundColor(Color.parseColor("#92d050"));
            } else if (ses_category.equals("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression")){
                catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
            } else if (ses_category.equals("Hypertension, vascular diseases")){
                catColor.setBackgroundColor(Color.parseColor("#538dd5"));
            } else if (ses_category.equals("End Stage Kidney  Disease and Dialysis")){
                catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
            } else {
                catColor.setBackgroundColor(Color.WHITE);
            }

        // Then picks by category_id from 1 to 8 with the same palette in the same order. This
        // chain sets the background in every case, white for any other id, so its choice is the
        // one shown.
        if(category_id==1){
            catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        } else if(category_id==2){
            catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        } else if(category_id==3){
            catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        } else if(category_id==4){
            catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        } else if(category_id==5){
            catColor.setBackgroundColor(Color.parseColor("#92d050"));
        } else if(category_id==6){
            catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        } else if(category_id==7){
            catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        } else if(category_id==8){
            catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        } else{
            catColor.setBackgroundColor(Color.WHITE);
        }

        // Only the HH:mm part of each stored yyyy-MM-dd HH:mm:ss timestamp is shown, so a time
        // ending in "14:05:00" becomes "14:05"; on a ParseException the error is printed and a
        // recycled row keeps its old times.
        try {
            String startTime = Talk.get(0).getStart_time();
            String endTime = Talk.get(0).getEnd_time();

            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);
            Date timeEnd = toFullDate.parse(endTime);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd=sdf.format(timeEnd);

            txtTimeFrom.setText(shortTimeStart);
            txtTimeTo.setText(shortTimeEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return row;
    }
}
