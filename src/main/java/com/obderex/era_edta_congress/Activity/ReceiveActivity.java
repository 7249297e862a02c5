/*
 * Displays the text passed in the message extra and offers one close button that opens
 * ActivityHome when released.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obderex.era_edta_congress.R;

public class ReceiveActivity extends Activity {

	TextView txtMessage;
	Button btnHome;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive);
		Intent intent = getIntent();
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		// Precondition: the starting intent carries extras, and the message string from them
		// becomes the whole screen text.
		String message = intent.getExtras().getString("message");
		txtMessage.setText(message);
		btnHome = (Button) findViewById(R.id.closeBtn);
		// ACTION_DOWN returns true, so ACTION_UP is delivered to this button. DOWN shows the
		// pressed drawable, UP resets the background to white and starts ActivityHome, and other
		// actions return false.
		btnHome.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = true;
				if(event.getAction() == MotionEvent.ACTION_DOWN){		        	
					btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					Log.d("CongressApp", "Going to Home Activity.");
					Intent home = new Intent(getApplicationContext(), ActivityHome.class);
					btnHome.setBackgroundColor(Color.WHITE);
					startActivity(home);
				}else{
					handled = false;
				}
				return handled;
			}
		});
	}
}
