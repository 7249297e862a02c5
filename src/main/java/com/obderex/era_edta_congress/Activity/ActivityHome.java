/*
 * Builds the home screen of the congress app. onCreate inflates the home layout, looks up each
 * tile and attaches a touch listener to it. Each listener tints the tile while it is pressed and,
 * on release, opens another activity, a menu from Utilities, or a notice dialog. Registration
 * state kept in AppPreferences decides whether the e-materials and account tiles open directly or
 * lead toward registration, and a one-time startup prompt invites unregistered users to register.
 * The back and home keys send the task to the background instead of finishing it, while the menu
 * key opens a full-height popup whose confirmed log-out path wipes stored user preferences and the
 * user table and reopens this screen.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

public class ActivityHome extends Activity {

	private static View popup;
	ProgressDialog progressDialog; 
	private LinearLayout btnTheCongress;
	private LinearLayout btnCongressProgramme;
	private LinearLayout btnSpeakers;
	private LinearLayout btnEmaterials;
	private LinearLayout btnMyAccount;
	private LinearLayout btnMyTimeline;
	private LinearLayout btnMoreInfo;
	private LinearLayout btnExhibitors;
	private LinearLayout btnNews;
	private LinearLayout btnTwitter;
	private LinearLayout btnInstagram;
	
	public static int Width = 0;
	public static int Height = 0;
	static String color = "#909090";

	/**
	 * Created in onCreate before any listener is attached; every registration check and the
	 * log-out path read or clear it, so the handlers rely on onCreate having run.
	 */
	AppPreferences _appPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Prevents opening application twice from the multitask window
		if (!isTaskRoot()) {
			// When this activity is not the root of its task, an intent carrying both the LAUNCHER
			// category and the MAIN action marks a duplicate start, so this instance finishes; the
			// action is checked for null first so equals is never called on null.
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				// finish() only schedules the close; the view lookups and listener setup below
				// still run for this instance.
				finish();
			}
		}
		_appPrefs = new AppPreferences(getApplicationContext());
		// Each lookup is cast to LinearLayout, so the home layout must declare these ids as
		// LinearLayout (or a subclass) or the cast throws during startup.
		btnTheCongress = (LinearLayout) findViewById(R.id.btnTheCongress);
		btnCongressProgramme = (LinearLayout) findViewById(R.id.btnCongressProgramme);
		btnSpeakers = (LinearLayout) findViewById(R.id.btnSpeakers);
		btnEmaterials = (LinearLayout) findViewById(R.id.btnEmaterials);
		btnMyAccount = (LinearLayout) findViewById(R.id.btnMyAccount);
		btnMyTimeline = (LinearLayout) findViewById(R.id.btnMyTimeline);
		btnMoreInfo = (LinearLayout) findViewById(R.id.btnMoreInfo);
		btnExhibitors = (LinearLayout) findViewById(R.id.btnExhibitors);
		btnNews = (LinearLayout) findViewById(R.id.btnNews);
		btnTwitter = (LinearLayout) findViewById(R.id.btnTwitter);
		btnInstagram = (LinearLayout) findViewById(R.id.btnInstagram);

		// If app has not showed the message already and if user is not
		// registered
		if (_appPrefs.isMessageShowedOnce() == false) {
			if (_appPrefs.isUserReg() == false) { // If user is not registered
													// yet
				showRegistrationMessage(
						this,
						"Please register to benefit from all app features, such as the e-material order service. Certain features of the app are not available without registration.",
						true, "Register", "Close");
			}
			// Set whether or not the prompt was shown, so a registered user's first launch also
			// uses up the one-time prompt, and later launches skip it while this flag stays true.
			_appPrefs.setMessageShowed(true);
		}

		/*
		 * Starting activities
		 *
		 * What happens when the user clicks on something in home screen
		 */

		btnTheCongress.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_DOWN keeps this view as the gesture's target, so the
				// ACTION_UP that performs the action is delivered; any other action, such as move
				// or cancel, returns false and leaves the tint unchanged.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnTheCongress.setBackgroundColor(Color
							.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnTheCongress.setBackgroundColor(Color.WHITE);
					// The background is restored to white first, then Utilities shows its own menu
					// keyed by "congress"; that is a different method from the private
					// showContextMenu below, which takes only a context.
					Utilities.showContextMenu(ActivityHome.this, "congress");
				} else {
					return false;
				}
				return true;
			}
		});

		// Going to the Congress Programme screen
		btnCongressProgramme.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnCongressProgramme.setBackgroundColor(Color
							.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the CongressProgramme Activity.");
					btnCongressProgramme.setBackgroundColor(Color.WHITE);
					// The application context is enough to name the target class, while
					// startActivity is still called on this activity, so the new screen opens in
					// this task.
					Intent congress_programme = new Intent(getApplicationContext(),
							ActivityCongressProgramme.class);
					startActivity(congress_programme);
				} else {
					return false;
				}

				return true;
			}
		});

		// Going to the Speakers screen
		btnSpeakers.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnSpeakers.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the Speakers Activity.");
					btnSpeakers.setBackgroundColor(Color.WHITE);
					Intent speakers = new Intent(getApplicationContext(),
							ActivitySpeakers.class);
					startActivity(speakers);
				} else {
					return false;
				}

				return true;
			}
		});

		// Going to the e-Materials screen
		btnEmaterials.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnEmaterials.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Registration gates e-materials: registered users go straight to
					// ActivityEmaterials, others get the same registration dialog as the startup
					// prompt, with a different message.
					if (_appPrefs.isUserReg() == true) { // If user is
															// registered
						Log.d("EDTA", "Going to the e-materials Activity.");
						Intent e_materials = new Intent(getApplicationContext(),
								ActivityEmaterials.class);
						startActivity(e_materials);
					} else {
						showRegistrationMessage(
								ActivityHome.this,
								"To use this service you are required to register with your badge barcode number.",
								true, "Register", "Close");
					}
					// Reset after either branch, so the tile returns to white whether a screen or
					// a dialog was opened.
					btnEmaterials.setBackgroundColor(Color.WHITE);
				} else {
					return false;
				}
				return true;
			}
		});

		// Starting the Account activity
		btnMyAccount.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnMyAccount
							.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Unlike e-materials, an unregistered user is sent to
					// ActivityMyAccountRegistration instead of being shown a dialog.
					if (_appPrefs.isUserReg() == true) { // If user is
															// registered
						Log.d("EDTA", "Going to MyAccount Activity.");

						Intent my_account = new Intent(getApplicationContext(),
								ActivityMyAccount.class);
						startActivity(my_account);
					} else { // If user is NOT registered
						Intent reg = new Intent(getApplicationContext(),
								ActivityMyAccountRegistration.class);
						startActivity(reg);
					}
					btnMyAccount.setBackgroundColor(Color.WHITE);
				} else {
					return false;
				}
				return true;
			}
		});

		// Going to the myTImeline screen
		btnMyTimeline.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnMyTimeline
							.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the myTimeline Activity.");
					btnMyTimeline.setBackgroundColor(Color.WHITE);
					Intent my_timeline = new Intent(getApplicationContext(),
							ActivityMyTimeline.class);
					startActivity(my_timeline);
				} else {
					return false;
				}

				return true;
			}
		});

		// Changing the Icons on the More Info Screen
		btnMoreInfo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// This tile is highlighted by swapping the icon's background drawable and the
				// label color rather than the layout background; the icon and label are looked up
				// again on each event because only the outer layout is kept in a field.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("EDTA", "Button btnImgEmaterials pressed.");

					// Load Image
					ImageButton btnImgMoreInfo = (ImageButton) findViewById(R.id.btnImgMoreInfo);

					// Load Text
					TextView btnTxtMoreInfo = (TextView) findViewById(R.id.btnTxtMoreInfo);

					btnImgMoreInfo.setBackgroundResource(R.drawable.m_more_info_selected);
					btnTxtMoreInfo.setTextColor(Color.BLACK);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Utilities.showContextMenu(ActivityHome.this, "more_info");

					// Load Image
					ImageButton btnImgMoreInfo = (ImageButton) findViewById(R.id.btnImgMoreInfo);

					// Load Text
					TextView btnTxtMoreInfo = (TextView) findViewById(R.id.btnTxtMoreInfo);

					btnImgMoreInfo.setBackgroundResource(R.drawable.m_more_info);
					// The same grey as the static color field, restoring the idle label color.
					btnTxtMoreInfo.setTextColor(Color.parseColor("#909090"));

				} else {
					return false;
				}
				return true;
			}
		});

		// Going to the Exhibitors screen
		btnExhibitors.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnExhibitors
							.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the Exhibitors Activity.");
					btnExhibitors.setBackgroundColor(Color.WHITE);
					Intent exhibitors = new Intent(getApplicationContext(),
							ActivityExhibitors.class);
					startActivity(exhibitors);
				} else {
					return false;
				}

				return true;
			}
		});

		// Going to the News screen
		btnNews.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNews.setBackgroundColor(Color.parseColor("#F0F0F0"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the News Activity.");
					btnNews.setBackgroundColor(Color.WHITE);
					Intent news = new Intent(getApplicationContext(),
							ActivityNews.class);
					startActivity(news);
				} else {
					return false;
				}
				return true;
			}
		});

		// Changing the Icons on the Twitter screen
		btnTwitter.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Load Image
					ImageButton btnImgTwitter = (ImageButton) findViewById(R.id.btnImgTwitter);

					// Load Text
					TextView btnTxtTwitter = (TextView) findViewById(R.id.btnTxtTwitter);

					btnImgTwitter.setBackgroundResource(R.drawable.m_twitter_selected);
					btnTxtTwitter.setTextColor(Color.BLACK);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the Twitter Activity.");

					// Load Image
					ImageButton btnImgTwitter = (ImageButton) findViewById(R.id.btnImgTwitter);

					// Load Text
					TextView btnTxtTwitter = (TextView) findViewById(R.id.btnTxtTwitter);

					btnImgTwitter.setBackgroundResource(R.drawable.m_twitter);
					btnTxtTwitter.setTextColor(Color.parseColor("#909090"));

					// The tile does not open its screen directly; TwitterMessage first shows a
					// notice, and only its OK button starts ActivityTwitter.
					TwitterMessage(ActivityHome.this,
							"You are now leaving the official Example Society part of the congress app.\n\n" +
							"Example Pharma is not responsible for any content outside of the app.");

				} else {
					return false;
				}
				return true;
			}
		});

		// Changing the Icons on the Instagram screen
		btnInstagram.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Load Image
					ImageButton btnImgInstagram = (ImageButton) findViewById(R.id.btnImgInstagram);

					// Load Text
					TextView btnTxtInstagram = (TextView) findViewById(R.id.btnTxtInstagram);

					btnImgInstagram.setBackgroundResource(R.drawable.m_instagram_selected);
					btnTxtInstagram.setTextColor(Color.BLACK);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Going to the Instagram Activity.");

					// Load Image
					ImageButton btnImgInstagram = (ImageButton) findViewById(R.id.btnImgInstagram);

					// Load Text
					TextView btnTxtInstagram = (TextView) findViewById(R.id.btnTxtInstagram);

					btnImgInstagram.setBackgroundResource(R.drawable.m_instagram);
					btnTxtInstagram.setTextColor(Color.parseColor("#909090"));

					// As with the Twitter tile, InstagramMessage shows the notice first and
					// ActivityInstagram starts only when OK is pressed.
					InstagramMessage(ActivityHome.this,
							"You are now leaving the official Example Society part of the congress app.\n\n" +
							"Example Pharma is not responsible for any content outside of the app.");
				} else {
					return false;
				}
				return true;
			}
		});

	}

	/**
	 * Prevent user from going back in application
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back or menu press is handled here; held-key repeats, whose
		// repeat count is above zero, fall through to super.onKeyDown. Returning true for handled
		// keys keeps the default back handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeApp();
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {

			showContextMenu(this);

		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home is treated like back, moving the task to the background.
			closeApp();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// Context Menu Popup window
	private void showContextMenu(final Context context) {
		// Builds the menu-key popup from popup_context_menu, where only two buttons are wired: log
		// out, which opens a confirmation dialog, and cancel, which dismisses the popup.
		final Dialog dialog = new Dialog(context, R.style.dialog_style);
		// A transparent ColorDrawable, so only the popup layout's own backgrounds are
		// drawn, not the dialog style's window frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.popup_context_menu);

		// set values for custom dialog components - text, image and button
		Button btnCancelTheCongress = (Button) dialog
				.findViewById(R.id.btnCancelTheCongress);
		Button btnLogOut = (Button) dialog.findViewById(R.id.btnLogOut);

		btnLogOut.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Log out consumes ACTION_DOWN with no visual change so that ACTION_UP arrives; on
				// release, the confirmation opens on top while this popup stays open underneath.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					showMessage(
							context,
							"Logging out will clear all your app data. Are you sure that you want to do that? ",
							true, "Yes", "No");

				} else {
					return false;
				}
				return true;
			}
		});

		btnCancelTheCongress.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Cancel only dismisses the popup; ACTION_CANCEL is not handled here and falls
					// to the else branch, which returns false.
					dialog.dismiss();
				} else {
					return false;
				}
				return true;
			}
		});

		// Move dialog on the left
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM
				| Gravity.LEFT;

		// set custom width
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		int statusBarHeight = Utilities.getStatusBarHeight(context);

		// The window spans the full display width and the display height minus the status bar,
		// anchored bottom-left. For example, a 1080x1920 display with a 63-pixel status bar gives
		// a 1080x1857 window whose top meets the status bar's lower edge.
		dialog.getWindow().setLayout(width, (height - statusBarHeight));
		dialog.show();
	}

	// Pop Up Window with a confirmation message; approving logs the user out
	public void showMessage(final Context context, String message,
			boolean twoButtons, String button1Txt, String button2Txt) {

		// custom dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_style);
		// Uses the popup_message layout shared with showRegistrationMessage; the message and both
		// button labels come from the caller.
		dialog.setContentView(R.layout.popup_message);

		TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
		Button btn1 = (Button) dialog.findViewById(R.id.btnMessage1);
		Button btn2 = (Button) dialog.findViewById(R.id.btnMessage2);
		LinearLayout lytVerticalGrayLine = (LinearLayout) dialog
				.findViewById(R.id.lytVerticalGrayLine);

		// Set message to the textview
		text.setText(message);

		btn1.setText(button1Txt);
		btn2.setText(button2Txt);

		// With twoButtons false, the second button and the divider between the buttons are hidden,
		// leaving btn1 as the only choice.
		if (twoButtons == false) {
			lytVerticalGrayLine.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
		}

		// Approve code
		btn1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The pressed state is a blue background with white text. ACTION_CANCEL
					// restores white and black, while a normal release skips the restore because
					// the dialog is dismissed.
					btn1.setBackgroundColor(Color.parseColor("#0076be"));
					btn1.setTextColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					btn1.setBackgroundColor(Color.WHITE);
					btn1.setTextColor(Color.BLACK);
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "Logging out");

					// The order of steps matters: the progress dialog is shown first, then stored
					// preferences are cleared, the user table is dropped and the helper is closed.
					// Only then is this dialog dismissed and ActivityHome started again, so that
					// its onCreate reads the cleared registration state.
					Utilities.showProgressDialog(ActivityHome.this);

					_appPrefs.clearUserPreferences();
					// A new DatabaseHelper is opened with the dialog's context just for the drop
					// and closed right after it.
					DatabaseHelper db = new DatabaseHelper(context);
					db.dropTableUser();
					db.close();

					dialog.dismiss();

					Intent home = new Intent(getApplicationContext(),
							ActivityHome.class);
					startActivity(home);
				} else {
					return false;
				}
				return true;
			}
		});

		// Cancel code
		btn2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btn2.setBackgroundColor(Color.parseColor("#0076be"));
					btn2.setTextColor(Color.WHITE);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					btn2.setBackgroundColor(Color.WHITE);
					btn2.setTextColor(Color.BLACK);
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.d("EDTA", "We said NO.");
					// Choosing no dismisses only the confirmation; the menu popup beneath it stays
					// open.
					dialog.dismiss();
				} else {
					return false;
				}
				return true;
			}
		});

		dialog.show();
	}

	// Pop Up Window with a confirmation message (this does not store any
		// information)
		public void showRegistrationMessage(final Context context, String message,
				boolean twoButtons, String button1Txt, String button2Txt) {

			// custom dialog
			final Dialog dialog = new Dialog(context, R.style.dialog_style);
			// Same layout and button behavior as showMessage, but approving only opens a screen
			// and writes nothing to preferences or the database.
			dialog.setContentView(R.layout.popup_message);

			TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
			Button btn1 = (Button) dialog.findViewById(R.id.btnMessage1);
			Button btn2 = (Button) dialog.findViewById(R.id.btnMessage2);
			LinearLayout lytVerticalGrayLine = (LinearLayout) dialog
					.findViewById(R.id.lytVerticalGrayLine);

			// Set message to the textview
			text.setText(message);

			btn1.setText(button1Txt);
			btn2.setText(button2Txt);

			if (twoButtons == false) {
				lytVerticalGrayLine.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
			}

			// Approve code
			btn1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						btn1.setBackgroundColor(Color.parseColor("#0076be"));
						btn1.setTextColor(Color.WHITE);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						btn1.setBackgroundColor(Color.WHITE);
						btn1.setTextColor(Color.BLACK);
						return false;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Nothing here marks the user as registered; the dialog is dismissed after
						// startActivity, and isUserReg keeps whatever value it had.
						Intent reg = new Intent(getApplicationContext(),
								ActivityRegistration.class);
						startActivity(reg);
						
						dialog.dismiss();
						
					} else {
						return false;
					}
					return true;
				}
			});

			// Cancel code
			btn2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						btn2.setBackgroundColor(Color.parseColor("#0076be"));
						btn2.setTextColor(Color.WHITE);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						btn2.setBackgroundColor(Color.WHITE);
						btn2.setTextColor(Color.BLACK);
						return false;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						Log.d("EDTA", "User said Close.");
						// Close only dismisses the dialog, so the startup flag already set in
						// onCreate keeps the prompt from returning on later launches.
						dialog.dismiss();
					} else {
						return false;
					}
					return true;
				}
			});

			dialog.show();
		}
	
	public void InstagramMessage(Context context, String message){

		// Custom Alert Dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_style);

		// Shows alert_message with the given text and a single OK button; OK dismisses the notice
		// and then starts ActivityInstagram. A Dialog is cancelable by default, so pressing back
		// closes the notice without starting the screen.
		dialog.setContentView(R.layout.alert_message);
		TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
		text.setText(message);

		// set values for custom dialog components - text, image and button
		Button dialogButton = (Button) dialog
				.findViewById(R.id.btnCloseThisMessage);
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// Going to the Instagram screen
				Intent insta = new Intent(ActivityHome.this,
						ActivityInstagram.class);
				startActivity(insta);				
			}
		});

		dialog.show();
	}
	public void TwitterMessage(Context context, String message) {

		// Custom Alert Dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_style);

		// Mirrors InstagramMessage and differs only in its target, ActivityTwitter, which is built
		// from the application context.
		dialog.setContentView(R.layout.alert_message);
		TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
		text.setText(message);

		// set values for custom dialog components - text, image and button
		Button dialogButton = (Button) dialog
				.findViewById(R.id.btnCloseThisMessage);
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// Going to the Twitter screen
				Intent twee = new Intent(getApplicationContext(),
						ActivityTwitter.class);
				startActivity(twee);				
			}
		});

		dialog.show();

	}

	public void closeApp() {
		// Used for both the back and home keys. moveTaskToBack(true) moves the whole task behind
		// other tasks even when this activity is not its root, and the activity is not finished,
		// so a relaunch brings it back.
		moveTaskToBack(true); // sends the app to the background instead of
								// closing it
	}

}
