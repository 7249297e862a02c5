/*
 * Sets up a screen with back and home navigation. When an internet connection is reported, it
 * builds a twitter4j client from fixed OAuth credentials and writes the home timeline to standard
 * output from a background thread. Without a connection it only shows a message, leaving every
 * view field null with no listeners attached. Both navigation areas switch to a pressed drawable
 * on touch down, then on release turn white and start ActivityHome.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.R;

import java.util.List;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Uses the host_city layout, and the title is set to "Twitter". Twitter setup and all view
 * wiring happen only when the internet check passes.
 */
public class ActivityTwitter extends Activity {
    static String TWITTER_CONSUMER_KEY = "PutYourConsumerKeyHere";
    static String TWITTER_CONSUMER_SECRET = "PutYourConsumerSecretHere";

    // Preference Constants
    static String PREFERENCE_NAME = "twitter_oauth";
    /**
     * PREF_KEY_OAUTH_TOKEN and URL_TWITTER_OAUTH_TOKEN hold the same string, so changing one key
     * leaves the other as it is.
     */
    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

    static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";

    // Twitter oauth urls
    static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

    // Login button
    Button btnLoginTwitter;
    // Update status button
    Button btnUpdateStatus;
    // Logout button
    Button btnLogoutTwitter;
    // EditText for update
    EditText txtUpdate;
    TextView lblUpdate;
    TextView lblUserName;

    // Progress dialog
    ProgressDialog pDialog;

    // Twitter
    private static Twitter twitter;
    /**
     * Static, so the value outlives any single instance of this activity for as long as the
     * process lives.
     */
    private static RequestToken requestToken;
    private AccessToken accessToken;

    // Shared Preferences
    private static SharedPreferences mSharedPreferences;

    LinearLayout lytBack;
    RelativeLayout btnHome;
    TextView txtTitle;
    WebView wvTwitter;
    private String instagramURL = "http://www.instagram.com/eraedta";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.host_city);

        // When this check fails, the else branch is skipped entirely, so lytBack, btnHome,
        // txtTitle and wvTwitter stay null.
        if(!Utilities.isInternetAvailable())
            Utilities.Message(this,"Internet Connection Error. please connect to working Internet connection");
        else {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            // Setting both the consumer and the access credentials makes the client act as one
            // fixed account with no login step. Debug mode turns on twitter4j's own logging.
            cb.setDebugEnabled(true)
                    .setOAuthConsumerKey("*********************")
                    .setOAuthConsumerSecret("******************************************")
                    .setOAuthAccessToken("**************************************************")
                    .setOAuthAccessTokenSecret("******************************************");


            // The timeline below is read through the instance built from cb (its REST base comes
            // from the twitter4j.restBaseURL system property, read when cb is created).
            TwitterFactory tf = new TwitterFactory(cb.build());
            // A local that is effectively final so the anonymous thread can capture it. It is
            // separate from the static twitter field.
            Twitter twitter2 = tf.getInstance();
            // Read on a worker thread, as the network may not be used on the UI thread. Screen
            // setup goes on at once, and a TwitterException is only printed.
            new Thread() {
                @Override
                public void run() {
            try {
                // Blocks the worker thread until the server answers with a page of the
                // authenticated account's home timeline.
                List<Status> statuses = twitter2.getHomeTimeline();
                System.out.println("Showing home timeline.");
                for (Status status : statuses) {
                    // Each line takes the form author name, colon, tweet text, and goes to
                    // standard output, which Android routes to logcat.
                    System.out.println(status.getUser().getName() + ":" +
                            status.getText());

                }
            } catch (
                    TwitterException e
                    )

            {
                // Auth failures, rate limits and network errors all end here, and the screen is
                // never told.
                e.printStackTrace();
            }
                }
            }.start();

            lytBack = (LinearLayout) findViewById(R.id.lytBack);
            btnHome = (RelativeLayout) findViewById(R.id.btnHome);

            wvTwitter = (WebView) findViewById(R.id.wvHostCity);
            txtTitle = (TextView) findViewById(R.id.txtTitle);

            txtTitle.setText("Twitter");

            lytBack.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down and up are claimed; every other action, cancel included, returns false.
                    boolean result = true;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lytBack.setBackgroundResource(R.drawable.gradient_button_blue_pressed_left);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.d("EDTA", "Going to Home Activity.");
                        // The white background replaces the pressed drawable before leaving, so
                        // the area looks unpressed if the user returns to this screen.
                        lytBack.setBackgroundColor(Color.WHITE);
                        Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                        startActivity(home);
                    } else
                        result = false;
                    return result;
                }
            });
            btnHome.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = true;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Pressed drawable for the right-hand button, mirroring the left-hand
                        // variant used on lytBack.
                        btnHome.setBackgroundResource(R.drawable.gradient_button_blue_pressed_right);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.d("EDTA", "Going to Home Activity.");
                        Intent home = new Intent(getApplicationContext(), ActivityHome.class);
                        btnHome.setBackgroundColor(Color.WHITE);
                        startActivity(home);
                    } else {
                        result = false;
                    }
                    return result;
                }
            });

        }
    }
}
