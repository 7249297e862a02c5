/*
 * Puts a one-time warning dialog in front of a link to a WebView screen. While messageNo is 0, a
 * tap on goToSite calls showMessage. Its Continue button starts the site activity, moves messageNo
 * to 1 or 2, and replays the static synthetic ACTION_UP into goToSite's handler, which recognises
 * that event by identity and does not start the site a second time. Later taps open the site
 * directly, and the back control returns to ActivitySponsoredServices.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.R;

public class ActivityShireKnowledgeExchange extends Activity {
	
	private LinearLayout lytBack;

	private TextView goToSite;

	/**
	 * These fields are static, so they outlive each instance and last for the process. messageNo 0
	 * means the warning has not been accepted yet. With 1 or 2 the link opens the site without
	 * it, so the warning shows at most once per process.
	 */
	private static int messageNo = 0;
	private static MotionEvent motionEvent;
	/**
	 * Selects 1 or 2 for messageNo when Continue is pressed; goToSite's handler treats both values
	 * the same way.
	 */
	private static boolean shireKEregistered;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shire_knowledge_exchange);
		
		
		lytBack = (LinearLayout)findViewById(R.id.lytBack);
		goToSite = (TextView)findViewById(R.id.goToSite);
		
		// synthetic ACTION_UP used to re-trigger the goToSite touch handler
		long downTime = SystemClock.uptimeMillis();
		// goToSite's handler reads only this object's identity and its action, so the times and
		// the (0, 0) position do not matter there. Each onCreate replaces the static reference.
		long eventTime = SystemClock.uptimeMillis() + 100;
		float x = 0.0f;
		float y = 0.0f;
		int metaState = 0;
		motionEvent = MotionEvent.obtain(
		    downTime, 
		    eventTime, 
		    MotionEvent.ACTION_UP, 
		    x, 
		    y, 
		    metaState
		);
		
		// ACTION_DOWN returns true so the ACTION_UP reaches this listener. That ACTION_UP starts
		// ActivitySponsoredServices and then resets the background.
		lytBack.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				
				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to SponsoredServices Activity.");
					Intent home = new Intent(getApplicationContext(), ActivitySponsoredServices.class);
					startActivity(home);
					lytBack.setBackgroundColor(Color.WHITE);
					result = true;
				}

				return result;
			}
		});
		
		goToSite.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				
				// ACTION_DOWN is consumed with no visual change, only so that the ACTION_UP
				// follows to this listener.
				if(event.getAction()==MotionEvent.ACTION_DOWN){ 
					result = true;
				}else if(event.getAction()==MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to SponsoredServices Activity.");
					// Only messageNo 0 opens the warning. For 1 and 2 the site opens at once, except
					// on the event Continue replays, as Continue has opened it already.
					if(messageNo == 0){
						showMessage(ActivityShireKnowledgeExchange.this, "You are now entering a Acme website which contains product promotional material", true, "Close", "Continue");  
					}else if(messageNo == 1){
						if(event != motionEvent) startActivity(new Intent(getApplicationContext(), ActivityShireKnowledgeExchangeSite.class));
					}else if(messageNo == 2){
						if(event != motionEvent) startActivity(new Intent(getApplicationContext(), ActivityShireKnowledgeExchangeSite.class));
					}
					
					result = true;
				}

				return result;
			}
		});
		
	}
	
	
	/**
	 * Builds and shows a dialog from popup_message with the given text and button labels. With
	 * twoButtons false, the second button and the divider are hidden. The first button only
	 * dismisses the dialog. The second opens the site activity and, while messageNo is still 0,
	 * updates it before the dialog closes. thisContext is used only for the Dialog; the Intents
	 * use the application context.
	 */
	public void showMessage(Context thisContext, String message, boolean twoButtons, String button1, String button2) {
	    
		final Dialog dialog = new Dialog(thisContext, R.style.dialog_style);
	    dialog.setContentView(R.layout.popup_message);
	    
	    TextView txtMessage = (TextView)dialog.findViewById(R.id.txtMessage);
	    
	    final Button btnMessage1 = (Button)dialog.findViewById(R.id.btnMessage1);
	    final Button btnMessage2 = (Button)dialog.findViewById(R.id.btnMessage2);
	    
	    final LinearLayout lytVerticalGrayLine = (LinearLayout)dialog.findViewById(R.id.lytVerticalGrayLine);
	    
	    txtMessage.setText(message);
	    
	    btnMessage1.setText(button1);
	    btnMessage2.setText(button2);
	    
	    if(twoButtons == false){
	    	lytVerticalGrayLine.setVisibility(View.GONE);
	    	btnMessage2.setVisibility(View.GONE);
	    }
	    
	    btnMessage1.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;

                    if(event.getAction()==MotionEvent.ACTION_DOWN){ 
	                    btnMessage1.setBackgroundColor(Color.parseColor("#0076be"));
	                    btnMessage1.setTextColor(Color.WHITE);
	                    result = true;
                    }else if(event.getAction()==MotionEvent.ACTION_CANCEL){ 
	                    btnMessage1.setBackgroundColor(Color.WHITE);
	                    btnMessage1.setTextColor(Color.BLACK);
	                    result = false;
                    }else if(event.getAction()==MotionEvent.ACTION_UP) {
                            dialog.dismiss();
                            result = true;
                    }

                    return result;
            }
    });
	    
	    btnMessage2.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;

                    if(event.getAction()==MotionEvent.ACTION_DOWN){ 
	                    btnMessage2.setBackgroundColor(Color.parseColor("#0076be"));
	                    btnMessage2.setTextColor(Color.WHITE);
	                    result = true;
                    }else if(event.getAction()==MotionEvent.ACTION_CANCEL){ 
	                    btnMessage2.setBackgroundColor(Color.WHITE);
	                    btnMessage2.setTextColor(Color.BLACK);
	                    result = false;
                    }else if(event.getAction()==MotionEvent.ACTION_UP) {
                        
                            // The site starts before messageNo changes. The replayed event below
                            // then finds messageNo at 1 or 2 and skips its own start, so the site
                            // opens once.
                            Intent site = new Intent(getApplicationContext(), ActivityShireKnowledgeExchangeSite.class);
                            startActivity(site);
                            if(messageNo == 0){
                            	if(shireKEregistered){
                            		messageNo = 1;
                            		// dispatchTouchEvent runs goToSite's listener synchronously
                            		// with the saved event, before dialog.dismiss below.
                            		goToSite.dispatchTouchEvent(motionEvent);
                            	}else{
                            		messageNo = 2;
                            		goToSite.dispatchTouchEvent(motionEvent);
                            	}
                            	
                            }

                            dialog.dismiss();
                            result = true;
                    }

                    return result;
            }
    });
	    
	    dialog.show();
	  }

}
