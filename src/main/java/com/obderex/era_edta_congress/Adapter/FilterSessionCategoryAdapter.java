/*
 * Shows one toggle row per session category filter item, where the item's text is a category code
 * from "1" to "8" that picks a fixed label and a colour for the row's side strip. No database
 * lookup is made, since the labels and colours are written into the branches below. Flipping a
 * toggle writes the new state into the bound FilterItem. The row tag holds a ViewHolder that
 * caches the strip, label and toggle views, while the toggle's own tag points at the item on
 * display.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Model.FilterItem;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class FilterSessionCategoryAdapter extends ArrayAdapter<FilterItem> {

    final ArrayList<FilterItem> list;


    public FilterSessionCategoryAdapter(Context context, int textViewResourceId,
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
            row = inflater.inflate(R.layout.list_item_filter_category, parent, false);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.catColor = (LinearLayout) row.findViewById(R.id.catColor);
            viewHolder.txtFilter = (TextView) row.findViewById(R.id.txtCategoryName);
            viewHolder.tglFilter = (ToggleButton)row.findViewById(R.id.tglCategory);
            // Attached once per inflated row; it reads the toggle's tag when it fires, so after
            // recycling it updates the item the row currently shows.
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
            // The tag must be current before setChecked, which fires the listener on a state
            // change; a stale tag would copy this item's state onto the item the row showed
            // before.
            viewHolder.tglFilter.setTag(list.get(position));
        }


        ViewHolder holder = (ViewHolder) row.getTag();
        // Restores the saved state, so a reused row does not show the previous item's toggle.
        holder.tglFilter.setChecked(list.get(position).isFilterIsApplied());

        // Codes are matched as exact strings, so "01" or " 1" fall through to the last branch, and
        // a null filter text throws NullPointerException here.
        if( list.get(position).getFilterText().equals("1")){
            holder.txtFilter.setText("Hereditary disorders, development, pregnancy, paediatrics");
            // Each branch sets both the label and the strip colour, so a recycled row never mixes
            // values from two categories; parseColor reads the "#RRGGBB" form.
            holder.catColor.setBackgroundColor(Color.parseColor("#ffc000"));
        }
        else if( list.get(position).getFilterText().equals("2")){
            holder.txtFilter.setText("Kidney Transplantation");
            holder.catColor.setBackgroundColor(Color.parseColor("#bfbfbf"));
        }
        else if( list.get(position).getFilterText().equals("3")){
            holder.txtFilter.setText("Fluids, electrolytes, tubular transport, physiology and renal regeneration");
            holder.catColor.setBackgroundColor(Color.parseColor("#f4b2ec"));
        }
        else if( list.get(position).getFilterText().equals("4")){
            holder.txtFilter.setText("Glomerular diseases and clinical nephrology from basic science to therapy");
            holder.catColor.setBackgroundColor(Color.parseColor("#ffff00"));
        }
        else if( list.get(position).getFilterText().equals("5")){
            holder.txtFilter.setText("Acute Kidney Injury: Pathophysiology and critical care");
            holder.catColor.setBackgroundColor(Color.parseColor("#92d050"));
        }
        else if( list.get(position).getFilterText().equals("6")){
            holder.txtFilter.setText("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression");
            holder.catColor.setBackgroundColor(Color.parseColor("#b7dee8"));
        }
        else if( list.get(position).getFilterText().equals("7")){
            holder.txtFilter.setText("Hypertension, vascular diseases");
            holder.catColor.setBackgroundColor(Color.parseColor("#538dd5"));
        }
        else if( list.get(position).getFilterText().equals("8")){
            holder.txtFilter.setText("End Stage Kidney Disease and Dialysis");
            holder.catColor.setBackgroundColor(Color.parseColor("#b1a0c7"));
        }
        else{
            // Any other code gets an empty label and a white strip, which also clears what a
            // recycled row showed.
            holder.txtFilter.setText("");
            holder.catColor.setBackgroundColor(Color.WHITE);
        }

        return row;
    }
    static class ViewHolder {
        protected LinearLayout catColor;
        protected TextView txtFilter;
        protected ToggleButton tglFilter;
    }
}
