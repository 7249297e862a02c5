/*
 * Shows the exhibition hall map in an ImageSurfaceView and keeps the view's position when the
 * activity is recreated. onCreate picks the image source: after a restore, the saved file name or
 * else the map bundled as a drawable resource; on a fresh start, the path in the launching
 * intent's data or else the same bundled map. onSaveInstanceState writes the viewport position and
 * any file name, which onCreate reads back. Two touch strips lead to the home screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigMap.io.RandomAccessFileInputStream;
import bigMap.map.ImageSurfaceView;

import com.obderex.era_edta_congress.R;

import java.io.IOException;
import java.io.InputStream;

public class ActivityExhibitionHallMap extends Activity 
{
	 LinearLayout lytBack;
	 RelativeLayout btnHome;
	 Uri theMap;
	 private ImageSurfaceView imageSurfaceView;
	 
	 private static final String TAG = "EDTA";
	    private static final String KEY_X = "X";
	    private static final String KEY_Y = "Y";
	    private static final String KEY_FN = "FN";
	    /**
	     * Path of an image file opened from the intent or from saved state; it stays null for the
	     * bundled map, so no file name is saved then.
	     */
	    private String filename = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibition_hall_map);
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		btnHome = (RelativeLayout)findViewById(R.id.btnHome);
		
		imageSurfaceView = (ImageSurfaceView) findViewById(R.id.mapExhibitionHall);  
		// An android.resource URI naming a drawable by package and name, opened through the
		// content resolver as a stream.
		theMap = Uri.parse("android.resource://com.obderex.era_edta_congress/drawable/exhibition_hall_map_2");
	
		// restore the X and Y coordinates and the file in use, if they were saved
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_X) && savedInstanceState.containsKey(KEY_Y)) 
        {
            Log.d(TAG, "restoring state");
            // putInt stored these values, so get returns boxed Integers that are unboxed here.
            int x = (Integer) savedInstanceState.get(KEY_X);
            int y = (Integer) savedInstanceState.get(KEY_Y);
            String fn = null;
            if (savedInstanceState.containsKey(KEY_FN)) 
            {
                fn = (String)savedInstanceState.get(KEY_FN);
                // Kept again so the next save still names the file.
                filename = fn;
            }
            
            try 
            {
                // An absent or empty saved name falls back to the bundled map.
                if (null == fn || 0 == fn.length()) 
                {
                	imageSurfaceView.setInputStream(getContentResolver().openInputStream(theMap));
                } 
                else 
                {
                	imageSurfaceView.setInputStream(new RandomAccessFileInputStream(fn));
                }
                // Applying the saved position sits inside the try, so when opening the stream
                // fails the position is not restored either.
                imageSurfaceView.setViewport(new Point(x, y));
            } 
            catch (IOException e) 
            {
                Log.e(TAG, e.getMessage());
            }
        } 
        else 
        {
            Intent intent = getIntent();
            try 
            {
            	InputStream is;
                Uri uri = null;
                if (null != intent) 
                {
                    uri = getIntent().getData();
                }
                if (null != uri) 
                {
                    // Kept so onSaveInstanceState can name the same file and a later restore
                    // reopens it.
                    filename = uri.getPath();
                    is = new RandomAccessFileInputStream(uri.getPath());
                } 
                else 
                {
                    is = getContentResolver().openInputStream(theMap);
                }
                
                imageSurfaceView.setInputStream(is);
            } 
            catch (IOException e) 
            {
                Log.e(TAG, e.getMessage());
            }
            // A fresh start always centres the view, even when opening the stream failed and was
            // only logged.
            imageSurfaceView.setViewportCenter();
        }
		
		
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				}
	            else if (event.getAction() == MotionEvent.ACTION_UP) 
	            {
	            	Log.d("EDTA","Going to Home Activity.");
	            	
	            	Intent home = new Intent(
	            		getApplicationContext(), 
	            		ActivityHome.class);
	            	
	            	startActivity(home);
	            	
	            	lytBack.setBackgroundColor(Color.TRANSPARENT);
	            }
	            else return false;
	            
	            return true;
	        }
		});
		
		// Same press-and-release handling as the back strip, but this one also calls finish, so
		// this screen does not stay beneath the home screen.
		btnHome.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				}
	            else if (event.getAction() == MotionEvent.ACTION_UP) 
	            {
	            	Log.d("EDTA","Going to Home Activity.");
	            	
	            	Intent home = new Intent(
	            		getApplicationContext(), 
	            		ActivityHome.class);
	            	
	            	startActivity(home);
	            	btnHome.setBackgroundColor(Color.TRANSPARENT);
					finish();
	            }
				else 
				{
					return false;
				}
				return true;
			}
		});
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        // getViewport fills the given Point, whose x and y become the KEY_X and KEY_Y entries that
        // onCreate reads back.
        Point p = new Point();
        imageSurfaceView.getViewport(p);
        outState.putInt(KEY_X, p.x);
        outState.putInt(KEY_Y, p.y);
        if (null != filename) 
        {
            outState.putString(KEY_FN, filename);
        }
        super.onSaveInstanceState(outState);
    }
}
