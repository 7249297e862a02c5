/*
 * Plays a webcast in a WebView, building the address by appending a webcast_code extra to a fixed
 * base path. onCreate reads the extra, loads the page with JavaScript on, and hands the same
 * address and view to Utilities.startWebView. The lifecycle overrides then hide and pause the view
 * when the screen is left, show and resume it on return, and destroy it along with the screen. Two
 * header buttons lead to the e-materials library and to the home screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.SuppressLint;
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

public class ActivityWebcast extends Activity  {

    LinearLayout lytBack;
    RelativeLayout btnHome;

    WebView wvWebcast;
    TextView txtTitle;
    /**
     * Defaults to 0, but onCreate overwrites it from the intent, so 0 appears only through the
     * null mapping below.
     */
    String webcast_code = "0";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webcast1);
        Intent intent = getIntent();
        // Precondition: the starting intent carries extras that include a webcast_code string.
        webcast_code = intent.getExtras().getString("webcast_code");
        // The literal text null is turned into code 0, so such an intent still builds an address
        // ending in 0.
        if(webcast_code.equals("null"))
            webcast_code = "0";

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);
        wvWebcast = (WebView) findViewById(R.id.wvHostCity);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Webcast");
        // JavaScript is enabled before loading, so scripts on the page run from the first load.
        wvWebcast.getSettings().setJavaScriptEnabled(true);
        String webcastURL = "http://webcast.example/play/2014/" + webcast_code;
        wvWebcast.loadUrl(webcastURL);
        // After the direct load, the same address and view are also passed to the helper.
        Utilities.startWebView(this, webcastURL, wvWebcast);

        // Returning true on DOWN keeps the gesture on this view, so UP arrives. The release resets
        // the background to white and opens ActivityEmaterialsLibrary. Other actions return false.
        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                boolean handled = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    lytBack.setBackgroundColor(Color.WHITE);
                    Intent library = new Intent(getApplicationContext(), ActivityEmaterialsLibrary.class);
                    startActivity(library);
                } else {
                    handled = false;
                }
                return handled;
            }
        });

        // Same press-and-release pattern, with the release opening ActivityHome.
        btnHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                boolean handled = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                    btnHome.setBackgroundColor(Color.WHITE);
                    startActivity(home);
                } else {
                    handled = false;
                }
                return handled;
            }
        });
    }

    @Override
    public void onPause() {
        // The WebView is hidden and paused on every pause, which stops playback when the screen
        // is left; onResume shows and resumes it, and it is destroyed only with the screen.
        wvWebcast.setVisibility(View.GONE);
        wvWebcast.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        // Reverses onPause: it shows the view again and resumes it.
        super.onResume();
        wvWebcast.setVisibility(View.VISIBLE);
        wvWebcast.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the activity finishes tearing down; after this the field
        // must not be used.
        wvWebcast.destroy();
        super.onDestroy();
    }
}
