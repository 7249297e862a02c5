/*
 * Binds each speaker to a row showing the last name, the name, and the number of presentations the
 * database counts for that speaker id. The Speakers object is set as the row's tag so code
 * handling the row can recover it.
 */
package com.obderex.era_edta_congress.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class SpeakersAdapter extends ArrayAdapter<Speakers> {
    final ArrayList<Speakers> list;

    public SpeakersAdapter(Context context, int textViewResourceId, ArrayList<Speakers> objects)
    {
        super(context, textViewResourceId, objects);
        list = objects;
    }

    /**
     * These fields are shared by all rows and overwritten on every getView call, so speaker_id and
     * presentations_no hold only the last bound row's values.
     */
    int speaker_id, presentations_no;
    ArrayList<Talks> Talk;
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A new row is inflated only when there is no recycled view to reuse.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_speaker, parent, false);
        }

        Speakers speaker = list.get(position);

        row.setTag(speaker);

        LinearLayout layout = (LinearLayout) row.findViewById(R.id.speakerView);

        TextView lastName = (TextView) row.findViewById(R.id.txtSpeakerLastName);
        TextView name = (TextView) row.findViewById(R.id.txtSpeakerName);
        TextView presentations = (TextView) row.findViewById(R.id.speakerPresentationNo);

        lastName.setText(list.get(position).getLast_name());
        name.setText(list.get(position).getName());

        speaker_id = list.get(position).getSpeaker_id();

        DatabaseHelper GetDBTalk = new DatabaseHelper(getContext());

        // The count is queried from the database each time a row is bound, so scrolling back to a
        // speaker runs the query again.
        presentations_no = GetDBTalk.getPresentationsCount(speaker_id);

        // The count is converted to text first, since TextView.setText(int) would treat the number
        // as a string resource id and look it up.
        presentations.setText(String.valueOf(presentations_no));

        return row;
    }
}
