/*
 * Shows one exhibitor's details, which ActivityExhibitors passes in as Intent extras. These are
 * the logo, fetched from Utilities.address plus "logos/", the name, the description and one button
 * per booth. The booth string is split on commas into a trimmed list, and a blue "Booth X" button
 * is added to lytBooths for each entry. The back and home buttons get a pressed look on
 * ACTION_DOWN; on ACTION_UP they restore a white background and start ActivityExhibitors or
 * ActivityHome.
 */
package com.obderex.era_edta_congress.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

public class ActivityExhibitor extends ActivityExhibitors {
    private int exhibitor_id;
    private String exhibitor_name;
    private String exhibitor_logo;
    private String exhibitor_desc;
    private String exhibitor_booth;
    private String exhibitor_website;
    String[] exhibitorBooths;
    private ImageButton imgExhibitorLogo;

    private TextView txtExhibitorName;
    private TextView txtExhibitorDesc;
    LinearLayout btnBack;
    RelativeLayout btnHome;
    LinearLayout lytBooths;
    ArrayList<String> exhBooths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent is ActivityExhibitors, so its onCreate runs first. It inflates the exhibitors
        // layout, attaches its back listener and loads the exhibitor grid from the database. The
        // setContentView below then replaces that layout with this one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitor_information);

        Intent intent = getIntent();
        // The keys must match those put by ActivityExhibitors.Exhibitor_OnClick. getExtras() is
        // null when the Intent carries no extras, and getInt yields 0 for a missing key.
        exhibitor_id = intent.getExtras().getInt("exhibitor_id");
        exhibitor_name = intent.getExtras().getString("exhibitor_name");
        exhibitor_logo = intent.getExtras().getString("exhibitor_logo");
        exhibitor_desc = intent.getExtras().getString("exhibitor_desc");
        exhibitor_booth = intent.getExtras().getString("exhibitor_booth");
        exhibitor_website = intent.getExtras().getString("exhibitor_website");

        btnBack = (LinearLayout)findViewById(R.id.btnLeft);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);
        imgExhibitorLogo = (ImageButton)findViewById(R.id.imgExhibitorLogo);
        txtExhibitorName = (TextView)findViewById(R.id.txtExhibitorName);
        txtExhibitorDesc = (TextView)findViewById(R.id.txtExhibitorDesc);
        lytBooths = (LinearLayout)findViewById(R.id.lytBooths);

        String imageUrl = Utilities.address + "logos/" + exhibitor_logo;
        // UrlImageViewHelper shows the placeholder drawable in the button until the remote logo
        // has loaded.
        UrlImageViewHelper.setUrlDrawable(imgExhibitorLogo, imageUrl, R.drawable.exhibitors_placeholder);
        txtExhibitorName.setText(exhibitor_name);
        txtExhibitorDesc.setText(exhibitor_desc);

        // exhibitor_booth must be non-null here, since contains is called on it. With a comma, for
        // example "A12, B3", split gives "A12" and " B3", and the iterator then trims each entry
        // in place to "A12" and "B3".
        if (exhibitor_booth.contains(",")) {
            exhibitorBooths = exhibitor_booth.split(",");

            exhBooths = new ArrayList<String>(Arrays.asList(exhibitorBooths));

            ListIterator<String> itr = exhBooths.listIterator();
            while (itr.hasNext()) {
                String Element = itr.next();
                itr.set(Element.trim());
            }
        } else {
            // Without a comma the whole string counts as one booth and is not trimmed; an empty
            // string still produces one button labelled "Booth ".
            exhBooths = new ArrayList<String>();
            exhBooths.add(exhibitor_booth);
        }

        for (int i = 0; i < exhBooths.size(); i++) {
            // These params, passed to addView below, are the ones each button ends up with,
            // replacing those set through setLayoutParams. Weight 1 shares the row width evenly,
            // with 5-pixel margins on the left, right and bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            params.weight = 1.0f;

            params.setMargins(5, 0, 5, 5);
            Button btnBooth = new Button(this);
            btnBooth.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            btnBooth.setText("Booth " + exhBooths.get(i));
            btnBooth.setTextColor(Color.WHITE);
            btnBooth.setMinimumWidth(80);
            btnBooth.setMaxWidth(180);
            btnBooth.setTextSize(13);
            btnBooth.setBackgroundColor(Color.parseColor("#0074c9"));
            // IDs run from 1 up to the booth count, so the first booth button has ID 1.
            btnBooth.setId(i + 1);
            lytBooths.addView(btnBooth, params);
        }

        btnBack.setOnTouchListener(new View.OnTouchListener(){
            boolean result;

            @Override
            public boolean onTouch(View v, MotionEvent event){
                result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    btnBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                    result = true;
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.d("EDTA", "Going to Exhibitors Activity.");
                    btnBack.setBackgroundColor(Color.WHITE);
                    // A new ActivityExhibitors instance is started, and this screen is not
                    // finished.
                    Intent home = new Intent(getApplicationContext(), ActivityExhibitors.class);
                    startActivity(home);
                    result = true;
                }
                return result;
            }
        });

        btnHome.setOnTouchListener(new View.OnTouchListener(){
            boolean result;

            @Override
            public boolean onTouch(View v, MotionEvent event){
                result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    result = true;
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.d("EDTA", "Going to Home Activity.");
                    btnHome.setBackgroundColor(Color.WHITE);
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    startActivity(home);
                    result = true;
                }
                return result;
            }
        });

    }
}
