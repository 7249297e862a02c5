/*
 * Shows one toggle row per session number filter item, with the item's text displayed as it is.
 * Flipping a toggle writes the new state straight into the bound FilterItem, so the choices end up
 * on the objects in the list given to the constructor. The row tag holds a ViewHolder that caches
 * the text and toggle views, and the toggle's tag points at the item on display.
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

import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class FilterSessionNoAdapter extends ArrayAdapter<FilterItem> {

    final ArrayList<FilterItem> list;

    public FilterSessionNoAdapter(Context context, int textViewResourceId,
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
            // Attached once per inflated row; it reads the toggle's tag only when it fires, so a
            // recycled row updates the item it now shows.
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
            // This must come before setChecked below, which fires the listener when the state
            // changes; otherwise the previous item would receive this item's state.
            viewHolder.tglFilter.setTag(list.get(position));
        }


        ViewHolder holder = (ViewHolder) row.getTag();
        // No lookup or parsing is done here, so any text, including an empty string, is shown as
        // it is.
        holder.txtFilter.setText(list.get(position).getFilterText());
        // Restores the saved state, so a reused row does not show the previous item's toggle.
        holder.tglFilter.setChecked(list.get(position).isFilterIsApplied());


        return row;
    }
    static class ViewHolder {

        protected TextView txtFilter;
        protected ToggleButton tglFilter;
    }
}
