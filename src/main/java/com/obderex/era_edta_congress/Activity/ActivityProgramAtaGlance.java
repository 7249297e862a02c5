/*
 * Opens a bundled programme PDF in whichever app on the device handles application/pdf. onCreate
 * looks for the PDF in an obderex/eraedta2014 folder under external storage; if it is there it is
 * opened directly, and if not CopyReadAssets first copies it from the app's assets to that path
 * and then opens it. Two touch-driven buttons lead to ActivityHome and ActivityCongressProgramme.
 */
package com.obderex.era_edta_congress.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obderex.era_edta_congress.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityProgramAtaGlance extends Activity{
	
	LinearLayout lytBack;
	RelativeLayout btnHome;
	String pdfName = "program_at_a_glance.pdf";
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_at_a_glance);
		
		lytBack=(LinearLayout)findViewById(R.id.lytBack);
		btnHome=(RelativeLayout)findViewById(R.id.btnHome);
		
		String pdfName = "program_at_a_glance.pdf";
		
		boolean pdfExists;
		
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		
		// This path has to match the folder and file name that CopyReadAssets writes, or the copy
		// would be made again on every visit.
		File file = new File(extStorageDirectory, "obderex/eraedta2014/" +pdfName);
		pdfExists=file.exists();

		if(pdfExists)
		{
			PackageManager pm = this.getPackageManager();  
	    	Intent testIntent = new Intent(android.content.Intent.ACTION_VIEW);
	    	testIntent.setType("application/pdf"); 
	    	pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
	        	        	
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri,"application/pdf");
			// ActivityNotFoundException, raised when no installed app can show a PDF, is printed
			// and ignored, so the screen simply stays open.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
					   	
		}else{
			CopyReadAssets();
		}
		
		
btnHome.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Log.d("EDTA","Button Back pressed.");
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				return true;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going back to CongressProgramme Activity.");
					Intent home=new Intent(getApplicationContext(),ActivityHome.class);
					startActivity(home);
					btnHome.setBackgroundColor(Color.WHITE);
					return true;
				}
				return false;
			}
		});
		
// The back area leads to ActivityCongressProgramme, not to the home screen, and gets a transparent
// background after the finger lifts.
lytBack.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					Log.d("EDTA","Button Back pressed.");
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
				return true;
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					Log.d("EDTA", "Going back to CongressProgramme Activity.");
					Intent programme=new Intent(getApplicationContext(),ActivityCongressProgramme.class);
					startActivity(programme);
					lytBack.setBackgroundColor(Color.TRANSPARENT);
					return true;
				}
				return false;
			}
		});
	
	}
	
	/**
	 * Copies the asset named by the pdfName field to external storage, then tries to open the copy
	 * with the same PDF Intent used in onCreate.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void CopyReadAssets()
	{
		AssetManager assetManager = getAssets();
		
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		
		File folder = new File(extStorageDirectory, "obderex/eraedta2014");
		folder.mkdir();
		// mkdirs creates any missing parent folders, so obderex and eraedta2014 both exist before
		// the file is opened for writing.
		folder.mkdirs();
		File fileDown = new File(folder, pdfName);
		File file = new File(getFilesDir(), pdfName);	
		
		InputStream in = null;
		OutputStream fout = null;
		try {			
			in = assetManager.open(pdfName);			
			fout=new FileOutputStream(fileDown);
			try
			{	
				// The asset is copied 1024 bytes at a time; read returns -1 at the end of the
				// stream, which ends the loop because only positive counts are written.
				byte[] buffer = new byte[1024];
				int size;
				while( (size = in.read(buffer)) >0 )
				{
					fout.write(buffer,0,size); 
				}				
			}
			catch(Exception e )
			{
				e.printStackTrace();
			}
			
			in.close();
			fout.flush();
			fout.close();
			
		}catch (Exception e) {
			Log.e("tag", e.getMessage());
			e.printStackTrace();
		} 
		
		//opening the pdf file
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		File fileRead = new File(extStorageDirectory, "obderex/eraedta2014/" +pdfName); 
		intent.setAction(android.content.Intent.ACTION_VIEW); 
		Uri uri = Uri.fromFile(fileRead);
		intent.setDataAndType(uri,"application/pdf");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
