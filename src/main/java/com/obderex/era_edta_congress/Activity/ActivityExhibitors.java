/*
 * Lists every exhibitor from the local database in a grid and opens ActivityExhibitor for the one
 * tapped. onCreate wires the back-to-home button and then fills the grid through
 * HandleExhibitorItems. Exhibitor_OnClick reads the Exhibitors object stored as the tapped view's
 * tag. It copies that object's fields into Intent extras under the keys ActivityExhibitor reads.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obderex.era_edta_congress.Adapter.ExhibitorsAdapter;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Exhibitors;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;

public class ActivityExhibitors extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);

        final LinearLayout lytBackToHome = (LinearLayout)findViewById(R.id.lytBackToHome);

        // Handling ACTION_DOWN is what lets the ACTION_UP that follows be delivered. On release
        // the background goes back to transparent before home starts.
        lytBackToHome.setOnTouchListener(new View.OnTouchListener(){
            boolean result;

            @Override
            public boolean onTouch(View v, MotionEvent event){
                result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    lytBackToHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    result = true;
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.d("EDTA", "Going to Home Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    lytBackToHome.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    startActivity(home);
                    result = true;
                }
                return result;
            }
        });
        HandleExhibitorItems();
    }

    public void HandleExhibitorItems(){
        // Any failure while reading the database or building the adapter is printed and swallowed,
        // which leaves the grid without items.
        try{
            DatabaseHelper Database = new DatabaseHelper(this);
            // The exhibitor list is copied into a new ArrayList before the adapter takes it, and
            // the database is closed only after the adapter is set.
            ArrayList<Exhibitors> exhibitors = new ArrayList<Exhibitors>(Database.getAllExhibitors());
            GridView gridExhibitors = (GridView)findViewById(R.id.grdExhibitorItems);

            ExhibitorsAdapter adapter = new ExhibitorsAdapter(this, R.layout.list_item_exhibitor, exhibitors);
            gridExhibitors.setAdapter(adapter);
            gridExhibitors.invalidate();
            Database.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void Exhibitor_OnClick(View v) {
        // The tag must be an Exhibitors instance; a null tag makes the getter calls below throw.
        Exhibitors exhibitor = (Exhibitors) v.getTag();

        Log.d("EDTA", "Exhibitor clicked");
        Intent exhibitorIntent = new Intent(getApplicationContext(), ActivityExhibitor.class);

        exhibitorIntent.putExtra("exhibitor_id", exhibitor.getExhibitor_id());
        exhibitorIntent.putExtra("exhibitor_name", exhibitor.getName());
        exhibitorIntent.putExtra("exhibitor_logo", exhibitor.getLogo());
        exhibitorIntent.putExtra("exhibitor_desc", exhibitor.getDescription());
        exhibitorIntent.putExtra("exhibitor_booth", exhibitor.getBooth());
        exhibitorIntent.putExtra("exhibitor_website", exhibitor.getWebsite());

        startActivity(exhibitorIntent);
    }
}
