/*
 * Renders each Exhibitors entry as a list row that shows the exhibitor's logo and name. The logo
 * is loaded from a URL by UrlImageViewHelper, with a placeholder drawable until it arrives. A row
 * is inflated only when the list offers no recycled view, and each row's tag is reset to the
 * exhibitor it currently shows.
 */
package com.obderex.era_edta_congress.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Exhibitors;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class ExhibitorsAdapter extends ArrayAdapter<Exhibitors> {

    /**
     * The same ArrayList handed to ArrayAdapter, read directly by position in getView.
     */
    final ArrayList<Exhibitors> list;

    public ExhibitorsAdapter(Context context, int textViewResourceId,
                             ArrayList<Exhibitors> objects) {
        super(context, textViewResourceId, objects);
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row already holds the logo and name views, so the lookups below work on both
        // new and reused rows.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_exhibitor, parent, false);

        }

        Exhibitors exhibitor = list.get(position);
        // The tag is replaced on every bind, so it names the exhibitor now on screen, not the one
        // the row was first inflated for.
        row.setTag(exhibitor);
        ImageButton exhibitorLogo = (ImageButton) row
                .findViewById(R.id.imgExhibitorsLogo);

        // The logo file name is resolved under "logos/" on Utilities.address, as on the exhibitor
        // screen. A null logo becomes the text "null" in the URL.
        String imageUrl = Utilities.address + "logos/" + exhibitor.getLogo();
        UrlImageViewHelper.setUrlDrawable(exhibitorLogo, imageUrl,R.drawable.exhibitors_placeholder);

        TextView textView = (TextView) row
                .findViewById(R.id.txtExhibitorName);
        // The name is set on every bind, which overwrites whatever a recycled row showed before.
        textView.setText(list.get(position).getName());

        return row;
    }

}
