/*
 * Shows one toggle row per speaker filter item; each item's text holds a numeric speaker id, which
 * is looked up in the database to show the speaker's full name. Flipping a toggle writes the new
 * state straight into the bound FilterItem, so the choices end up on the objects in the list given
 * to the constructor. The row tag holds a ViewHolder that caches the text and toggle views, and
 * the toggle's tag points at the item on display.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class FilterSpeakersAdapter extends ArrayAdapter<FilterItem> {

    final ArrayList<FilterItem> list;

    public FilterSpeakersAdapter(Context context, int textViewResourceId,
                                   ArrayList<FilterItem> objects) {
        super(context, textViewResourceId, objects);
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        View row;
        if (convertView == null) {
            inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_filter_session_no, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.txtFilter = (TextView) row.findViewById(R.id.txtFilterSesNo);
            viewHolder.tglFilter = (ToggleButton)row.findViewById(R.id.tglFilterSesNo);
            // Attached once per inflated row; it reads the toggle's tag only when it fires, so
            // after recycling it updates whichever item the row now shows.
            viewHolder.tglFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FilterItem element = (FilterItem) viewHolder.tglFilter.getTag();
                    element.setFilterIsApplied(buttonView.isChecked());

                }
            });
            row.setTag(viewHolder);
            viewHolder.tglFilter.setTag(list.get(position));
        }
        else{
            row = convertView;
            final ViewHolder viewHolder = (ViewHolder) row.getTag();
            // The tag must be current before setChecked, because setChecked fires the listener on
            // a state change and the listener writes into the tagged item.
            viewHolder.tglFilter.setTag(list.get(position));
        }

        DatabaseHelper db = new DatabaseHelper(getContext());
        String speakerID = list.get(position).getFilterText();
        // parseInt throws NumberFormatException unless the filter text is a decimal integer; for
        // example "7" gives speaker id 7.
        int speakerId = Integer.parseInt(speakerID);
       ArrayList<Speakers> Speaker = db.getThatSpeaker(speakerId);
       // Only the first speaker returned is used, and an empty result throws
       // IndexOutOfBoundsException.
       String speakerLastName = Speaker.get(0).getLast_name();
       String speakerName = Speaker.get(0).getName();


        ViewHolder holder = (ViewHolder) row.getTag();
        // Last name comes first, then a space, then the name; for example a last name "B" and a
        // name "A" show as "B A".
        holder.txtFilter.setText(speakerLastName +" "+ speakerName);
        holder.tglFilter.setChecked(list.get(position).isFilterIsApplied());


        return row;
    }
    static class ViewHolder {

        protected TextView txtFilter;
        protected ToggleButton tglFilter;
    }
}
