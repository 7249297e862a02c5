/*
 * Shows a host city web page in an in-app WebView and offers two touch targets that both return to
 * the home screen. onCreate enables JavaScript, loads a fixed URL and then passes that URL and the
 * view to Utilities.startWebView. Both listeners share one pattern: a press swaps in a pressed
 * drawable, and a release logs, paints the view white and starts ActivityHome.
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

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

public class ActivityHostCity extends Activity {
    LinearLayout lytBack;
    /**
     * This address is both loaded directly and passed to the helper, so changing it affects both
     * calls.
     */
    private String hostCityUrl = "http://m.iamsterdam.com";
    WebView wvHostCity;
    RelativeLayout btnHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.host_city);

        lytBack = (LinearLayout) findViewById(R.id.lytBack);
        btnHome = (RelativeLayout) findViewById(R.id.btnHome);
        wvHostCity = (WebView) findViewById(R.id.wvHostCity);
        // JavaScript is enabled before loadUrl so that scripts already run on the first page load.
        wvHostCity.getSettings().setJavaScriptEnabled(true);
        wvHostCity.loadUrl(hostCityUrl);

        Utilities.startWebView(this, hostCityUrl, wvHostCity);

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN claims the gesture, which lets the later
                // ACTION_UP reach this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    lytBack.setBackgroundColor(Color.WHITE);
                    Intent i = new Intent(getApplicationContext(),ActivityHome.class);
                    // No finish() follows, so this activity stays beneath ActivityHome on the back
                    // stack.
                    startActivity(i);
                }
                else {
                    // Moves, cancels and other actions are not consumed and leave the background
                    // unchanged.
                    return false;
                }
                return true;
            }
        });

        // This uses the same press and release handling as the back area, but with the right-hand
        // pressed drawable.
        btnHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("CongressApp", "Going to Home Activity.");
                    Intent i = new Intent(getApplicationContext(),ActivityHome.class);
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
