/*
 * Shows a web page in a WebView with JavaScript enabled, loads the address, then passes the same
 * address and view to Utilities.startWebView; a back control darkens when pressed and, on release,
 * starts ActivityShireNephrology.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

/**
 * Shire Nephrology Website is here.
 */
public class ActivityShireNephrologySite extends Activity{

    /**
     * Used by both the direct load and the helper call, so changing it here changes both.
     */
    private String shireUrl = "http://shirenephrology.com";
    private WebView wvShireNephrology;
    private LinearLayout lytBack;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shire_nephrology_site);

        lytBack = (LinearLayout)findViewById(R.id.lytBack);
        wvShireNephrology = (WebView)findViewById(R.id.wvShireNephrology);
        // Set before loadUrl so the first load already runs scripts.
        wvShireNephrology.getSettings().setJavaScriptEnabled(true);
        wvShireNephrology.loadUrl(shireUrl);
        Utilities.startWebView(this, shireUrl, wvShireNephrology);

        lytBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean action = false;
                //Change background when touched
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    lytBack.setBackgroundResource(R.drawable.gradient_button_pressed_left);
                    action = true;
                }
                //Release the button and route it back to ShireNephrology
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    Log.d("EDTA", "Going to SponsoredServices Activity.");
                    // Because ActivityShireNephrology keeps its popup state in static fields, its
                    // popup is not shown again here once it has been continued.
                    Intent intentShireNephrology = new Intent(getApplicationContext(),ActivityShireNephrology.class);
                    startActivity(intentShireNephrology);
                    action = true;
                }
                // Returning true on down is what lets this listener receive the later up.
                return action;
            }
        });
    }
}
