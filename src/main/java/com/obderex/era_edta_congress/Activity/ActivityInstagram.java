/*
 * Shows a fixed Instagram page in an in-app WebView, reusing the host city layout with its title
 * text replaced. The view lookups use that layout's ids, so this screen depends on it keeping
 * lytBack, btnHome, wvHostCity and txtTitle. After the URL is loaded with JavaScript enabled, the
 * same URL and view are passed to Utilities.startWebView. Both touch targets end a press and
 * release by starting ActivityHome.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

public class ActivityInstagram extends Activity {
    LinearLayout lytBack;
    private String instagramURL = "http://www.instagram.com/examplecongress";
    WebView wvInstagram;
    RelativeLayout btnHome;
    TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the host city layout, only the title differs
        setContentView(R.layout.host_city);

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);
        // The view id is the host city one because the layout is shared; only the field name
        // differs here.
        wvInstagram = (WebView) findViewById(R.id.wvHostCity);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The title is set in code, replacing the layout's own title text each time the activity
        // is created.
        txtTitle.setText("Instagram");

        wvInstagram.getSettings().setJavaScriptEnabled(true);
        wvInstagram.loadUrl(instagramURL);

        // This is called after loadUrl with the same address, in the same order as on the host
        // city screen.
        Utilities.startWebView(this, instagramURL, wvInstagram);

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN by returning true keeps the following ACTION_UP coming to
                // this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    lytBack.setBackgroundColor(Color.WHITE);
                    Intent i = new Intent(getApplicationContext(),ActivityHome.class);
                    startActivity(i);
                }
                else {
                    // Other actions are left unconsumed and do not touch the background.
                    return false;
                }
                return true;
            }
        });

        btnHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    Intent i = new Intent(getApplicationContext(),ActivityHome.class);
                    // The Intent is built before the background is reset, but the order makes no
                    // difference because startActivity still runs last.
                    btnHome.setBackgroundColor(Color.WHITE);
                    startActivity(i);
                }
                else {
                    return false;
                }
                return true;
            }
        });
    }
}
