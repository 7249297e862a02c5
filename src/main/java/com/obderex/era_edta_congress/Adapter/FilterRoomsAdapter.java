/*
 * Shows one toggle row per room filter item; each item's text holds a numeric room id, which is
 * looked up in the database to show the room's name. Flipping a toggle writes the new state
 * straight into the bound FilterItem, so the choices end up on the objects in the list given to
 * the constructor. The row tag holds a ViewHolder that caches the text and toggle views, and the
 * toggle's own tag points at the item on display.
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
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class FilterRoomsAdapter extends ArrayAdapter<FilterItem> {

    final ArrayList<FilterItem> list;

    public FilterRoomsAdapter(Context context, int textViewResourceId,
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
            // The listener is attached once per inflated row and reads the toggle's tag only when
            // it fires, so after recycling it updates whichever item the row now shows.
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
            // The tag must be set before setChecked below, because setChecked fires the listener
            // when the state changes and the listener writes into the tagged item; with the tag
            // current, the item just gets back its own value.
            viewHolder.tglFilter.setTag(list.get(position));
        }

        DatabaseHelper db = new DatabaseHelper(getContext());
        String roomID = list.get(position).getFilterText();
        // parseInt throws NumberFormatException unless the filter text is a decimal integer; for
        // example "12" gives room 12.
        int roomNo = Integer.parseInt(roomID);
       ArrayList<Venues> Venue = db.getARoom(roomNo);
        // Only the first venue returned is used, and an empty result throws
        // IndexOutOfBoundsException.
        String roomName = Venue.get(0).getName();


        ViewHolder holder = (ViewHolder) row.getTag();
        holder.txtFilter.setText(roomName);
        // Restores the item's saved state, so a recycled row does not keep the previous item's
        // toggle position.
        holder.tglFilter.setChecked(list.get(position).isFilterIsApplied());


        return row;
    }
    static class ViewHolder {

        protected TextView txtFilter;
        protected ToggleButton tglFilter;
    }
}
