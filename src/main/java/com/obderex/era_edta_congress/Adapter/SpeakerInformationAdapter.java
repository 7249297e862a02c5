/*
 * Binds each talk given by a speaker to a row showing the talk title, the name of the session it
 * belongs to, its start and end times, and a timeline toggle. The session is read from the
 * database by the talk's session id and the timeline state by talk id, then the times are
 * formatted as hours and minutes. The Talks object is stored as the row's tag.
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
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SpeakerInformationAdapter extends ArrayAdapter<Talks> {
    final ArrayList<Talks> list;

    public SpeakerInformationAdapter(Context context, int textViewResourceId, ArrayList<Talks> objects) {
        super(context, textViewResourceId, objects);
        list = objects;
    }

    /**
     * talk_id and onMyTimeline are overwritten on each getView call, so they hold only the last
     * bound row's values.
     */
    String speakerFullName;
    int talk_id;
    boolean onMyTimeline = false;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_speaker_talk, parent, false);
        }

        Talks talk = list.get(position);

        // The tag lets a click handler read back the Talks object this row shows.
        row.setTag(talk);

        TextView txtTalkName = (TextView) row.findViewById(R.id.txtTalkName);
        TextView txtSessionName = (TextView) row.findViewById(R.id.txtSessionName);
        TextView txtSessionDetailsTalkFrom = (TextView) row.findViewById(R.id.txtSessionDetailsTalkFrom);
        TextView txtSessionDetailsTalkTo = (TextView) row.findViewById(R.id.txtSessionDetailsTalkTo);
        ToggleButton chkToTimeline = (ToggleButton) row.findViewById(R.id.chkToTimeline);

        txtTalkName.setText(list.get(position).getTitle());

        DatabaseHelper GetDBSession = new DatabaseHelper(getContext());

        // Only the first result is used, so every talk's session id must match a stored session or
        // get(0) throws IndexOutOfBoundsException.
        ArrayList<Sessions> Session = GetDBSession.getThatSession(list.get(position).getSession_id());

        txtSessionName.setText(Session.get(0).getName());

        // Timeline membership is asked of a second helper, which is closed right after the query.
        DatabaseHelper DBHelper2 = new DatabaseHelper(getContext());

        talk_id = list.get(position).getTalk_id();

        onMyTimeline = DBHelper2.isItOnTimeline(talk_id);
        DBHelper2.close();
        // The toggle is set on every call, checked or not, so a recycled row does not carry over
        // the earlier talk's state.
        if(onMyTimeline){
            chkToTimeline.setChecked(true);
        } else {
            chkToTimeline.setChecked(false);
        }

        try {
            String startTime = list.get(position).getStart_time();
            String endTime = list.get(position).getEnd_time();

            // Times use the same stored format as session times; a value ending "11:15:00" shows
            // as 11:15.
            SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);
            Date timeEnd = toFullDate.parse(endTime);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd = sdf.format(timeEnd);

            txtSessionDetailsTalkFrom.setText(shortTimeStart);
            txtSessionDetailsTalkTo.setText(shortTimeEnd);
        } catch (ParseException e) {
            // If either time fails to parse, neither time view is updated by this call; the stack
            // trace is printed and the row is still returned.
            e.printStackTrace();
        }
        return row;
    }
}
