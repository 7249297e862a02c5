/*
 * Binds each Sessions item to a session row with a category color swatch, room, session number,
 * name, start and end times, and date. The swatch color is chosen from the category, the room is
 * looked up by venue id, and a stored link of "null" is shown as blank. Times are parsed from
 * "yyyy-MM-dd HH:mm:ss" and reformatted. The Sessions object is set as the row's tag for code that
 * handles the row.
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
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScientificSessionsAdapter extends ArrayAdapter<Sessions> {
    final ArrayList<Sessions> list;

    public ScientificSessionsAdapter(Context context, int textViewResourceId, ArrayList<Sessions> objects) {
        super(context, textViewResourceId, objects);

        list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_session, parent, false);
        }

        // The row is tagged with its Sessions object so a click handler can read back the session
        // it shows.
        Sessions session = list.get(position);

        row.setTag(session);

        // The Button serves only as a colored block; its background is set on every call, falling
        // back to white, so a recycled row never keeps the previous category's color.
        Button catColor = (Button) row.findViewById(R.id.imgCatColor);

        // Compares the full category text with equals, which is case-sensitive and needs
        // getCategory() to be non-null; any text not listed gives white.
        if(list.get(position).getCategory().equals("Hereditary disorders, development, pregnancy, paediatrics")){
            catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        }else if(list.get(position).getCategory().equals("Kidney Transplantation")){
            catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }else if(list.get(position).getCategory().equals("Fluids, electrolytes, tubular transport, physiology and renal regeneration")){
            catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        }else if(list.get(position).getCategory().equals("Glomerular diseases and clinical nephrology from basic science to therapy")){
            catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        }else if(list.get(position).getCategory().equals("Acute Kidney Injury: Pathophysiology and critical care")){
            catColor.setBackgroundColor(Color.parseColor("#92d050"));
        }else if(list.get(position).getCategory().equals("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression")){
            catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        }else if(list.get(position).getCategory().equals("Hypertension, vascular diseases")){
            catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        }else if(list.get(position).getCategory().equals("End Stage Kidney Disease and Dialysis")){
            catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        }else {
            catColor.setBackgroundColor(Color.WHITE);
        }

        // Ids 1 to 8 each map to a fixed color, in the same order as the names above, and any
        // other id gives white; because this chain runs last and every branch sets the background,
        // its choice is what the swatch shows.
        if(list.get(position).getCategory_id() == 1){
            catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        }else if(list.get(position).getCategory_id() == 2){
            catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }else if(list.get(position).getCategory_id() == 3){
            catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        }else if(list.get(position).getCategory_id()== 4){
            catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        }else if(list.get(position).getCategory_id() == 5){
            catColor.setBackgroundColor(Color.parseColor("#92d050"));
        }else if(list.get(position).getCategory_id() == 6){
            catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        }else if(list.get(position).getCategory_id() == 7){
            catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        }else if(list.get(position).getCategory_id() == 8){
            catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        }else {
            catColor.setBackgroundColor(Color.WHITE);
        }

        TextView txtSessionName = (TextView) row.findViewById(R.id.txtSessionName);
        TextView txtSessionRoom = (TextView) row.findViewById(R.id.txtRoomName);
        TextView txtSessionDate = (TextView) row.findViewById(R.id.txtDate);
        TextView txtSessionNo = (TextView) row.findViewById(R.id.txtSessionNo);

        // For a non-zero venue id the first Venues result names the room, so the id must match a
        // stored venue; an id of 0 means no room and clears the text.
        if(list.get(position).getVenue_id() != 0) {
            DatabaseHelper dbGetARoom = new DatabaseHelper(getContext());
            ArrayList<Venues> room = dbGetARoom.getARoom(list.get(position).getVenue_id());
            txtSessionRoom.setText(room.get(0).getName());
        }else{
            txtSessionRoom.setText("");
        }

        // The link is compared with the four-character text "null", not a Java null, so that
        // stored value shows as blank; a null reference here would throw NullPointerException.
        if(list.get(position).getLink().equals("null")){
            txtSessionNo.setText("");
        }else{
            txtSessionNo.setText(list.get(position).getLink());
        }

        txtSessionName.setText(list.get(position).getName());

        TextView txtTimeFrom = (TextView) row.findViewById(R.id.txtTimeFrom);
        TextView txtTimeTo = (TextView) row.findViewById(R.id.txtTimeTo);

        // Each field's TextView is looked up again on every call because the row may be a recycled
        // one.
        try {
            String startTime = list.get(position).getStart_time();
            String endTime = list.get(position).getEnd_time();

            // Both values must match this pattern; for example a start ending "14:00:00" and an
            // end ending "15:30:00" show as 14:00 and 15:30.
            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);
            Date timeEnd = toFullDate.parse(endTime);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd = sdf.format(timeEnd);

            txtTimeFrom.setText(shortTimeStart);
            txtTimeTo.setText(shortTimeEnd);

            // The date comes from the start time only, as day, month and four-digit year, each
            // followed by a dot.
            SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.yyyy.");
            String shortDateSession = sdd.format(timeStart);
            txtSessionDate.setText(shortDateSession);
        } catch (ParseException e) {
            // Both parses run before any text is set, so a value that fails to parse leaves all
            // three time and date views unchanged by this call, and the row is still returned.
            e.printStackTrace();
        }

        return row;
    }
}
