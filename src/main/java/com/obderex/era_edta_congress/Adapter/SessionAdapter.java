/*
 * Binds each talk to a row showing its title, its speaker, its start and end times, and a toggle
 * that reflects whether the database reports the talk as on the timeline. For each row, getView
 * looks up the speaker by the talk's speaker id, asks the database about the talk id, then formats
 * the stored times as hours and minutes. The Talks object is stored as the row's tag.
 */
package com.obderex.era_edta_congress.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SessionAdapter extends ArrayAdapter<Talks> {

    final ArrayList<Talks> list;

    public SessionAdapter(Context context, int textViewResourceId, ArrayList<Talks> objects) {
        super(context, textViewResourceId, objects);
        list = objects;
    }

    /**
     * These three fields are overwritten on each getView call, so they hold only the values of the
     * most recently bound row, not per-row state.
     */
    String speakerFullName= "";
    int talk_id;
    boolean onMyTimeline = false;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_talk, parent, false);
        }

        Talks talk = list.get(position);

        // Tagging the row lets a click handler recover the Talks object shown in it.
        row.setTag(talk);

        TextView txtSessionDetailsTalkName = (TextView) row.findViewById(R.id.txtTalkName);
        TextView txtSessionDetailsTalkSpeaker = (TextView) row.findViewById(R.id.txtSessionDetailsTalkSpeaker);
        TextView txtSessionDetailsTalkFrom = (TextView) row.findViewById(R.id.txtSessionDetailsTalkFrom);
        TextView txtSessionDetailsTalkTo = (TextView) row.findViewById(R.id.txtSessionDetailsTalkTo);
        ToggleButton chkToTimeline = (ToggleButton) row.findViewById(R.id.chkToTimeline);

        txtSessionDetailsTalkName.setText(list.get(position).getTitle());

        DatabaseHelper DBHelper = new DatabaseHelper(getContext());

        ArrayList<Speakers> Speaker = DBHelper.getThatSpeaker(list.get(position).getSpeaker_id());

        // Reset before the lookup so that a talk with no matching speaker shows a blank name
        // instead of the name left in this shared field by the previous row.
        speakerFullName = "";
        if(!Speaker.isEmpty()) {
            // Last name first, then a single space, then the name.
            speakerFullName = Speaker.get(0).getLast_name() + " " + Speaker.get(0).getName();
        }

        txtSessionDetailsTalkSpeaker.setText(speakerFullName);

        // A separate helper answers the timeline query and is closed straight after it.
        DatabaseHelper DBHelper2 = new DatabaseHelper(getContext());
        talk_id = list.get(position).getTalk_id();
        onMyTimeline = DBHelper2.isItOnTimeline(talk_id);
        DBHelper2.close();

        // Both states are set explicitly because a recycled row's toggle still holds the previous
        // talk's state; this only sets what is displayed, and no listener is attached in this
        // adapter.
        if(onMyTimeline){
            chkToTimeline.setChecked(true);
        } else {
            chkToTimeline.setChecked(false);
        }

        try {
            String startTime = list.get(position).getStart_time();
            String endTime = list.get(position).getEnd_time();

            // Only the time of day is shown; for example a stored start ending "09:00:00" displays
            // as 09:00.
            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);
            Date timeEnd = toFullDate.parse(endTime);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd = sdf.format(timeEnd);

            txtSessionDetailsTalkFrom.setText(shortTimeStart);
            txtSessionDetailsTalkTo.setText(shortTimeEnd);
        } catch (ParseException e) {
            // Both parses run before any text is set, so on a parse failure the from and to texts
            // are not changed by this call; the row is still returned.
            e.printStackTrace();
        }
        return row;
    }
}
