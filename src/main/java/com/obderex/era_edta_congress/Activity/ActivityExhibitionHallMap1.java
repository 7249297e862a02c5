/*
 * Shows an exhibition hall map image in a zoomable TouchImageView, with two touch-driven buttons
 * that both open ActivityHome. Each button's listener switches to a pressed background on
 * ACTION_DOWN and starts the home screen on ACTION_UP; only the home button also finishes this
 * activity. decodeFile loads a bitmap from a file in two passes: it first reads only the image
 * size, then decodes it downsampled by a power of two so that its larger side ends up at or under
 * 800 pixels.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.Helper.TouchImageView;
import com.obderex.era_edta_congress.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ActivityExhibitionHallMap1 extends Activity {
	TouchImageView mapExhibitionHall;
	LinearLayout lytBack;
	RelativeLayout btnHome;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibition_hall_map1);
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);
		mapExhibitionHall = (TouchImageView)findViewById(R.id.mapExhibitionHall);
		
		int scaleWidth = getResources().getDisplayMetrics().widthPixels;
	    int scaleHeight = getResources().getDisplayMetrics().heightPixels;
	    Canvas canvas = new Canvas();
	  
	    
	    Paint marker = new Paint();
	    marker.setColor(Color.BLACK);
	   
	    canvas.drawCircle(50, 50, 5, marker);
	    
	    mapExhibitionHall.setImageResource(R.drawable.exhibition_hall_map_2);
	
		// Returning true on ACTION_DOWN is what lets this view receive the following ACTION_UP;
		// other actions return false. This activity stays on the back stack after home starts.
		lytBack.setOnTouchListener(new View.OnTouchListener(){
			boolean result;
			
			@Override
			public boolean onTouch(View v, MotionEvent event){
				result = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(home);
					System.gc();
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
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					startActivity(home);
					System.gc();
					// Finishing after startActivity removes this map from the back stack, which
					// the back button above does not do.
					ActivityExhibitionHallMap1.this.finish();
					result = true;
				}
				return result;
			}
		});
	}
	
	private Bitmap decodeFile(File f) throws IOException{
		Bitmap b = null;
        int IMAGE_MAX_SIZE = 800;

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixels, so the file is opened twice: once here and once for the real
        // decode.
        o.inJustDecodeBounds = true;

        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        int scale = 1;
        // scale is the smallest power of two that brings the larger side to 800 or less. Example:
        // a 3000x2000 image gives 800/3000 ≈ 0.267, and log base 0.5 of that is ≈ 1.91, which
        // rounds up to 2, so scale is 4 and the decode is 750x500. A 1600x1200 image gives exactly
        // 1, so scale is 2 and the decode is 800x600. Sides of exactly 800 keep scale at 1.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / 
               (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        fis = new FileInputStream(f);
        b = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();

        return b;
    }

}
