/*
 * Binds each Sessions item to a poster row showing its name, room, link value, and the day and
 * month it starts. The room name is read from the database by venue id, and a venue id of 0 is
 * shown as a blank room. The session is stored as the row's tag, so code handling the row can
 * recover it.
 */
package com.obderex.era_edta_congress.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PosterSessionsAdapter extends ArrayAdapter<Sessions> {
    final ArrayList<Sessions> list;

    public PosterSessionsAdapter(Context context, int textViewResourceId, ArrayList<Sessions> objects) {
        super(context, textViewResourceId, objects);

        list = objects;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_poster, parent, false);
        }

        Sessions session = list.get(position);

        // Tagging the whole row lets list item click handling fetch the Sessions object from the
        // clicked view.
        row.setTag(session);

        TextView txtSessionName = (TextView) row.findViewById(R.id.txtSessionName);
        txtSessionName.setText(list.get(position).getName());

        TextView txtSessionRoom = (TextView) row.findViewById(R.id.txtRoomName);
        TextView txtSessionDate = (TextView) row.findViewById(R.id.txtDate);
        TextView txtSessionNo = (TextView) row.findViewById(R.id.txtSessionNo);

        // Created before the venue check and closed at the end of the method, so it exists whether
        // or not a lookup runs.
        DatabaseHelper dbGetARoom = new DatabaseHelper(getContext());

        // A venue id of 0 means no room, and the blank text is set explicitly so a recycled row
        // does not keep the previous room; otherwise the first Venues result is used, so the id
        // must match a stored room.
        if(list.get(position).getVenue_id() != 0){
            ArrayList<Venues> room = dbGetARoom.getARoom(list.get(position).getVenue_id());
            txtSessionRoom.setText(room.get(0).getName());
        }else{
            txtSessionRoom.setText("");
        }

        // The link value is shown as the session number text exactly as it is stored.
        txtSessionNo.setText(list.get(position).getLink());

        txtSessionName.setText(list.get(position).getName());

        try {
            String startTime = list.get(position).getStart_time();
            String endTime = list.get(position).getEnd_time();

            // Only the start time is parsed, and it must match this pattern exactly.
            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);

            // Two-digit day and month, each followed by a dot, with no year.
            SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.");
            String shortDateSession = sdd.format(timeStart);
            txtSessionDate.setText(shortDateSession);
        } catch (ParseException e) {
            // If the start time does not parse, the date text is left as it was and the row is
            // still returned.
            e.printStackTrace();
        }

        dbGetARoom.close();

        return row;
    }
}
