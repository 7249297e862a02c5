/*
 * Binds each Order in a list to a row that shows the related talk's title, its speaker's name, and
 * the talk's start time, end time and date. For every row, getView looks the talk up by the
 * order's talk id, then looks the speaker up by that talk's speaker id, so both lookups must
 * return at least one result. Stored timestamps are parsed as "yyyy-MM-dd HH:mm:ss" and
 * reformatted for display. The Order is attached to the row's confirm button as its tag.
 */
package com.obderex.era_edta_congress.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Order;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrdersAdapter extends ArrayAdapter<Order> {
    /**
     * Holds the same list passed to the superclass; getView reads it by position.
     */
    final ArrayList<Order> list;

    public OrdersAdapter(Context context, int textViewResourceId, ArrayList<Order> objects) {
        super(context, textViewResourceId, objects);

        list = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as it is, so every view below must be set on each call or it
        // keeps text from the item it showed before.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_ematerial_order, parent, false);
        }

        Order order = list.get(position);

        String speakerName, talkTitle, startTime, endTime;

        DatabaseHelper db = new DatabaseHelper(getContext());
        // Only the first match is used below, so each order's talk, and that talk's speaker, must
        // exist in the database; an empty result makes get(0) throw IndexOutOfBoundsException.
        ArrayList<Talks> talk = db.getThatTalk(list.get(position).getTalk_id());

        DatabaseHelper db2 = new DatabaseHelper(getContext());
        ArrayList<Speakers> speaker = db2.getThatSpeaker(talk.get(0).getSpeaker_id());

        // Last name comes first, then a single space, then the name: last name "X" and name "Y"
        // give "X Y".
        speakerName = speaker.get(0).getLast_name() + " " + speaker.get(0).getName();
        talkTitle = talk.get(0).getTitle();
        startTime = talk.get(0).getStart_time();
        endTime = talk.get(0).getEnd_time();

        // Every value needed later has already been copied into local strings, so neither helper
        // is used after this point.
        db.close();
        db2.close();

        Button btnConfirm = (Button) row.findViewById(R.id.btnConfirm);
        // The tag lets code that receives the button, such as a click listener, read back with
        // getTag() the Order this row shows.
        btnConfirm.setTag(order);

        TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
        TextView txtTimeFrom = (TextView) row.findViewById(R.id.txtTimeFrom);
        TextView txtTimeTo = (TextView) row.findViewById(R.id.txtTimeTo);
        TextView title = (TextView) row.findViewById(R.id.txtTalkName);
        TextView txtSpeaker = (TextView) row.findViewById(R.id.txtSpeakerName);

        title.setText(talkTitle);
        txtSpeaker.setText(speakerName);

        try {
            // Stored times must match this pattern exactly; for example a value ending in
            // "09:30:00" is shown as 09:30 below.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat toFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date timeStart = toFullDate.parse(startTime);
            Date timeEnd = toFullDate.parse(endTime);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String shortTimeStart = sdf.format(timeStart);
            String shortTimeEnd = sdf.format(timeEnd);

            txtTimeFrom.setText(shortTimeStart);
            txtTimeTo.setText(shortTimeEnd);

            // Day, month and four-digit year, each followed by a dot; only the start is formatted,
            // so the row shows the talk's start date.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdd = new SimpleDateFormat("dd.MM.yyyy.");
            String shortDateSession = sdd.format(timeStart);
            txtDate.setText(shortDateSession);
        } catch (ParseException e) {
            // Both parses run before any text is set, so on a ParseException none of the time or
            // date views are changed by this call; the stack trace is printed and the row is still
            // returned.
            e.printStackTrace();
        }

        return row;
    }
}
