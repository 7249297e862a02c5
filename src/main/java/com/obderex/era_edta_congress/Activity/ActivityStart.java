/*
 * Runs the app's launch screen. With a network it starts seven background downloads (exhibitors,
 * speakers, sessions, talks, venues, countries, materials) from Utilities.address, parses each
 * JSON array into model objects, and hands each list to the matching DatabaseHelper reload method.
 * Every one of those downloads ends in exactly one CountIt call, whatever happens, which raises a
 * loading counter stored through AppPreferences. A polling thread started by showSplashScreen
 * waits for that counter to reach seven, then whatDoIDoNext picks the next screen from stored
 * flags. Without a network it either goes on with data already in the database or closes. It also
 * registers the device for cloud messaging when no id is stored, and asks the launcher for a
 * home-screen shortcut when none has been recorded.
 */
package com.obderex.era_edta_congress.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;
import com.obderex.era_edta_congress.Model.Booths;
import com.obderex.era_edta_congress.Model.Countries;
import com.obderex.era_edta_congress.Model.Exhibitors;
import com.obderex.era_edta_congress.Model.Hostesses;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.Sessions;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.Talks;
import com.obderex.era_edta_congress.Model.Venues;
import com.obderex.era_edta_congress.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStart extends Activity {

    public final static boolean debug = true;


    // pref
    AppPreferences _appPrefs;

    // Messaging data
    String regid;
    // GCM
    GoogleCloudMessaging gcm;
    /**
     * Application context set in onCreate. RegisterBackground uses it to get a messaging instance
     * when gcm is still null.
     */
    Context context;
    /**
     * Sender id handed to gcm.register in RegisterBackground. The registration id that comes back
     * is saved and posted to the push backend.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.splash);

        context = getApplicationContext();

        _appPrefs = new AppPreferences(context);
        // The flag is written before the broadcast goes out. Each later launch therefore skips
        // addShortcut, whatever the launcher did with the request.
        if(!_appPrefs.isShortcutAdded()){
        	AppPreferences.setShortcutAdded(true);
            addShortcut();
        }

        // This single check chooses between the download path and the offline path. No later step
        // checks the network again, so a connection lost mid-download shows up only as failed
        // requests, each of which is still counted.
        boolean blnAnyActiveNetwork = Utilities.isInternetAvailable();

        Log.d("CongressApp", "Showing the Splash image.");
        // The counter is kept in preferences, so it survives between launches. Resetting it to 0
        // before any task starts stops a 7 left over from a previous launch from ending the splash
        // wait at once.
        AppPreferences.putLoadingCounterValue(0);

        if (blnAnyActiveNetwork) {
            // check if register is needed
            String regId = _appPrefs.getRegID();
            Log.d("CongressApp", regId);
            // An empty stored id means this device has not been registered yet. Registration runs
            // on its own task and is not one of the seven counted downloads, so the splash never
            // waits for it.
            if (regId.equals("")) {
                // register in background
                gcm = GoogleCloudMessaging.getInstance(this);
                new RegisterBackground().execute();

            }

            // Each argument is appended to Utilities.address; for example "exhibitors" requests
            // address + "exhibitors". Exactly seven counted tasks start here, matching the 7 in
            // showSplashScreen's loop. Adding or removing a task here means changing that number,
            // or the splash ends too early or waits forever.
            new RequestExhibitors().execute("exhibitors");
            new RequestSpeakers().execute("speakers");
            new RequestSessions().execute("sessions");
            new RequestTalks().execute("talks");
            new RequestVenues().execute("venues");
            new RequestCountries().execute("countries");
            new RequestMaterials().execute("materials");

            // Make sure the mytimeline table exists.
            DatabaseHelper DBHelper = new DatabaseHelper(this);
            // These create calls run on the UI thread while onCreate is still executing. Every
            // download's onPostExecute also runs on the UI thread, and only after onCreate
            // returns. So these three tables always exist before any reload or parse handler runs.
            DBHelper.createMyTimeline();
            DBHelper.close();

            DatabaseHelper DBHelper2 = new DatabaseHelper(this);
            DBHelper2.createOrders();
            DBHelper2.close();
            
            DatabaseHelper DBHelper3 = new DatabaseHelper(this);
            DBHelper3.createLibrary();
            DBHelper3.close();
            
            // Show the splash screen until all requests are handled
            showSplashScreen();
        }
        else {

            // Offline, an existing exhibitors table is taken as the sign that an earlier launch
            // already stored the congress data, so the app can continue with what is cached.
            DatabaseHelper db = new DatabaseHelper(this);
            if (db.isTableExisting("exhibitors", true)) {
                Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
                // show splash screen
                Utilities.showProgressDialog(ActivityStart.this);

                // The two-second sleep keeps the toast and the progress dialog on screen. The
                // finally block makes whatDoIDoNext run even if the sleep is interrupted.
                // whatDoIDoNext then runs on this worker thread, not the UI thread.
                Thread myThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(2000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            whatDoIDoNext();
                        }
                    }
                };
                myThread.start();

                // The helper is closed right after the thread starts. The thread never touches db,
                // so closing it here does not affect the delayed navigation.
                db.close();
            }
            else {
                Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();

                // With no network and no cached tables there is nothing to show. After two seconds
                // the activity finishes and its task is sent to the back without starting another
                // screen.
                Thread myThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(2000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                            moveTaskToBack(true);
                        }
                    }
                };
                myThread.start();

                db.close();
            }

        }



    }


    /**
     * Shows the progress dialog, then polls the loading counter from a worker thread until all
     * seven downloads have been counted. If a sleep is interrupted, the loop breaks and the app
     * moves on with whatever has loaded so far. The finally block makes whatDoIDoNext run on every
     * exit from the loop.
     */
    private void showSplashScreen() {
        // show splash screen
        Utilities.showProgressDialog(ActivityStart.this);

        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait until all seven requests have been counted
                    int counter = 0;
                    // The loop tests the value read before the previous sleep. Trace: it reads 6
                    // and sleeps 500 ms, reads 7 and sleeps another 500 ms, then 7 < 7 fails and
                    // the loop exits. Navigation therefore follows the seventh count by up to
                    // about one second.
                    while (counter < 7) {
                        try {
                            counter = AppPreferences.getLoadingCounterValue();
                            sleep(500);

                        }catch (Exception e){
                            e.printStackTrace();
                            break;
                        }

                    }


                } finally {
                    whatDoIDoNext();
                }
            }
        };
        myThread.start();
    }



    /**
     * Chooses the next screen from AppPreferences flags, testing them in a fixed order. Each
     * branch starts one activity and returns without finishing this one. Both callers run it on a
     * worker thread after a wait, and it dismisses the progress dialog first.
     */
    public void whatDoIDoNext() {

        Utilities.dismissProgressDialog();

        // A registered user, or any launch after the first full setup, goes straight to home and
        // skips every setup screen below.
        if( _appPrefs.isUserReg() || _appPrefs.isItNotFirstRun()){
            // go to home page
            Log.d("CongressApp", "Going to Home Activity.");

            Intent home = new Intent(getApplicationContext(), ActivityHome.class);
            startActivity(home);

            return;

        }

        // The remaining checks apply only to a first run by an unregistered user. They pick the
        // first unmet step in this order: terms and conditions, then sponsored services, then
        // registration or home.
        if(!_appPrefs.isTandCAccepted()){
            // go to tand page
            Log.d("CongressApp", "Going to TandC Activity.");
            Intent tandc = new Intent(getApplicationContext(),ActivityTandC.class);
            startActivity(tandc);

            return;

        }

        if(!_appPrefs.isAppFeaturesSeenLater()){
            // go to sponsored services page
            Log.d("CongressApp", "Going to SponsoredServices Activity.");
            Intent serv = new Intent(getApplicationContext(),ActivitySponsoredServices.class);
            startActivity(serv);

            return;
        }


        // Both branches set the not-first-run flag, so the next launch is caught by the first
        // check and goes home. Example: T&C accepted, features marked seen later, registration not
        // postponed, so this launch opens Registration and the next launch opens Home.
        if (_appPrefs.isUserRegLater()) {
            AppPreferences.setNotFirstRun(true);
            // go to home page
            Log.d("CongressApp", "Going to Home Activity.");
            Intent home = new Intent(getApplicationContext(), ActivityHome.class);
            startActivity(home);
        }else{
            AppPreferences.setNotFirstRun(true);
            // go to registration page
            Log.d("CongressApp", "Going to Registration Activity.");
            Intent registration = new Intent(getApplicationContext(), ActivityRegistration.class);
            startActivity(registration);
        }


    }


    /**
     * Turns each array element into an Exhibitors object and hands the whole list to
     * reloadExhibitors. A key that is absent leaves that model field untouched. A nullable numeric
     * key that is present but JSON null becomes 0. Any exception, from parsing or from the
     * database call, skips the rest of the loop, and reloadExhibitors is not called. Either way
     * CountIt runs exactly once, so the splash count stays correct.
     */
    public void HandleExhibitorItems(JSONArray response) {
        try {
            ArrayList<Exhibitors> exhibitors = new ArrayList<Exhibitors>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject exhibitorsJSON = response.getJSONObject(i);
                Exhibitors exhibitor = new Exhibitors();
                // exhExhibitorId
                if (exhibitorsJSON.has("exhExhibitorId")) {
                    exhibitor.setExhibitor_id(exhibitorsJSON.getInt("exhExhibitorId"));
                }
                // exhDescription
                if (exhibitorsJSON.has("exhDescription")) {
                    exhibitor.setDescription(exhibitorsJSON.getString("exhDescription"));
                }
                // exhLogo
                if (exhibitorsJSON.has("exhLogo")) {
                    exhibitor.setLogo(exhibitorsJSON.getString("exhLogo"));
                }
                // exhName
                if (exhibitorsJSON.has("exhName")) {
                    // Name, booth and website are trimmed of surrounding whitespace. Description
                    // and logo are stored exactly as sent.
                    exhibitor.setName(exhibitorsJSON.getString("exhName").trim());
                }
                // exhBooth
                if (exhibitorsJSON.has("exhBooth")) {
                    exhibitor.setBooth(exhibitorsJSON.getString("exhBooth").trim());
                }
                // exhWebsite
                if (exhibitorsJSON.has("exhWebsite")) {
                    exhibitor.setWebsite(exhibitorsJSON.getString("exhWebsite").trim());
                }
                // exhActive
                if (exhibitorsJSON.has("exhActive")&&exhibitorsJSON.isNull("exhActive")) {
                    exhibitor.setActive(0);
                }
                if (exhibitorsJSON.has("exhActive")&&!exhibitorsJSON.isNull("exhActive")) {
                    exhibitor.setActive(exhibitorsJSON.getInt("exhActive"));
                }


                exhibitors.add(exhibitor);
            }
            Log.d("CongressApp", "JSON Exhibitors handled.");
            DatabaseHelper Database = new DatabaseHelper(this);
            // The database work sits inside the try, so a failure while reloading is also caught
            // below and still counted once.
            Database.reloadExhibitors(exhibitors);
            Database.close();

            CountIt();


        } catch (Exception e) {
            CountIt();

            e.printStackTrace();
        }
    }

    /**
     * Builds one Speakers object per element from the id and the first and last names, then passes
     * the list to reloadSpeakers. It uses the same one-count-per-call rule as the exhibitor
     * handler.
     */
    public void HandleSpeakerItems(JSONArray response) {
        try {
            ArrayList<Speakers> speakers = new ArrayList<Speakers>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject speakersJSON = response.getJSONObject(i);
                Speakers speaker = new Speakers();
                // spkSpeakerId
                if (speakersJSON.has("spkSpeakerId")) {
                    speaker.setSpeaker_id(speakersJSON.getInt("spkSpeakerId"));
                }
                // spkName
                if (speakersJSON.has("spkName")) {
                    speaker.setName(speakersJSON.getString("spkName"));
                }
                // spkLastName
                if (speakersJSON.has("spkLastName")) {
                    speaker.setLast_name(speakersJSON.getString("spkLastName"));
                }
                speakers.add(speaker);
            }

            Log.d("CongressApp", "JSON Speakers handled.");
            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadSpeakers(speakers);
            Database.close();

            CountIt();


        } catch (Exception e) {

            CountIt();

            e.printStackTrace();
        }
    }

    /**
     * Maps session elements to Sessions objects. Venue and category ids become 0 when sent as JSON
     * null. Start and end times are stored as the server's strings without parsing, so their
     * format is whatever the endpoint returns.
     */
    public void HandleSessionItems(JSONArray response) {
        try {

            ArrayList<Sessions> sessions = new ArrayList<Sessions>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject sessionsJSON = response.getJSONObject(i);
                Sessions session = new Sessions();
                // sesSessionId
                if (sessionsJSON.has("sesSessionId")) {
                    // sesSessionId has no null check. A null or non-numeric id throws, drops every
                    // session from this reload, and is counted in the catch.
                    session.setSession_id(sessionsJSON.getInt("sesSessionId"));
                }
                // sesVenueId
                if (sessionsJSON.has("sesVenueId")&&sessionsJSON.isNull("sesVenueId")) {
                    session.setVenue_id(0);
                }
                if (sessionsJSON.has("sesVenueId")&&!sessionsJSON.isNull("sesVenueId")) {
                    session.setVenue_id(sessionsJSON.getInt("sesVenueId"));
                }
                // sesStartTime
                if (sessionsJSON.has("sesStartTime")) {
                    session.setStart_time(sessionsJSON.getString("sesStartTime"));
                }
                // sesEndTime
                if (sessionsJSON.has("sesEndTime")) {
                    session.setEnd_time(sessionsJSON.getString("sesEndTime"));
                }
                // sesName
                if (sessionsJSON.has("sesName")) {
                    session.setName(sessionsJSON.getString("sesName"));
                }
                // sesKeywords
                if (sessionsJSON.has("sesKeywords")) {
                    session.setKeywords(sessionsJSON.getString("sesKeywords"));
                }
                // sesCategory
                if (sessionsJSON.has("sesCategory")) {
                    session.setCategory(sessionsJSON.getString("sesCategory"));
                }
                // sesCategoryId
                if (sessionsJSON.has("sesCategoryId")&&sessionsJSON.isNull("sesCategoryId")) {
                    session.setCategory_id(0);
                }
                if (sessionsJSON.has("sesCategoryId")&&!sessionsJSON.isNull("sesCategoryId")) {
                    session.setCategory_id(sessionsJSON.getInt("sesCategoryId"));
                }
                // sesLink
                if (sessionsJSON.has("sesLink")) {
                    session.setLink(sessionsJSON.getString("sesLink"));
                }
                // sesType
                if (sessionsJSON.has("sesType")) {
                    session.setType(sessionsJSON.getString("sesType"));
                }
                sessions.add(session);
            }

            Log.d("CongressApp", "JSON Sessions handled.");
            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadSessions(sessions);
            Database.close();

            CountIt();


        } catch (Exception e) {

            CountIt();

            e.printStackTrace();
        }
    }

    /**
     * Maps talk elements to Talks objects. Order number, speaker id, session id and the three
     * availability and interest numbers become 0 when sent as JSON null. Unlike the exhibitor,
     * speaker and session handlers, it writes no log line on success.
     */
    public void HandleTalkItems(JSONArray response) {
        try {
            ArrayList<Talks> talks = new ArrayList<Talks>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject talksJSON = response.getJSONObject(i);
                Talks talk = new Talks();
                // tlkTalkId
                if (talksJSON.has("tlkTalkId")) {
                    talk.setTalk_id(talksJSON.getInt("tlkTalkId"));
                }
                // tlkSponsorBannerURL
                if (talksJSON.has("tlkSponsorBannerURL")) {
                    talk.setSponsor_banner_url(talksJSON.getString("tlkSponsorBannerURL"));
                }
                // tlkOrderNo
                if (talksJSON.has("tlkOrderNo")&&talksJSON.isNull("tlkOrderNo")) {
                    talk.setOrder_no(0);
                }
                if (talksJSON.has("tlkOrderNo")&&!talksJSON.isNull("tlkOrderNo")) {
                    talk.setOrder_no(talksJSON.getInt("tlkOrderNo"));
                }
                // tlkStartTime
                if (talksJSON.has("tlkStartTime")) {
                    talk.setStart_time(talksJSON.getString("tlkStartTime"));
                }
                // tlkEndTime
                if (talksJSON.has("tlkEndTime")) {
                    talk.setEnd_time(talksJSON.getString("tlkEndTime"));
                }
                // tlkSpeakerId
                if (talksJSON.has("tlkSpeakerId")&&talksJSON.isNull("tlkSpeakerId")) {
                    talk.setSpeaker_id(0);
                }
                if (talksJSON.has("tlkSpeakerId")&&!talksJSON.isNull("tlkSpeakerId")) {
                    talk.setSpeaker_id(talksJSON.getInt("tlkSpeakerId"));
                }
                // tlkSessionId
                if (talksJSON.has("tlkSessionId")&&talksJSON.isNull("tlkSessionId")) {
                    talk.setSession_id(0);
                }
                if (talksJSON.has("tlkSessionId")&&!talksJSON.isNull("tlkSessionId")) {
                    talk.setSession_id(talksJSON.getInt("tlkSessionId"));
                }
                // tlkTitle
                if (talksJSON.has("tlkTitle")) {
                    talk.setTitle(talksJSON.getString("tlkTitle"));
                }
                // tlkAvailableAsEmat
                if (talksJSON.has("tlkAvailableAsEmat")&&talksJSON.isNull("tlkAvailableAsEmat")) {
                    talk.setAvailable_as_emat(0);
                }
                if (talksJSON.has("tlkAvailableAsEmat")&&!talksJSON.isNull("tlkAvailableAsEmat")) {
                    talk.setAvailable_as_emat(talksJSON.getInt("tlkAvailableAsEmat"));
                }
                // tlkAvailableNDT
                if (talksJSON.has("tlkAvailableNDT")&&talksJSON.isNull("tlkAvailableNDT")) {
                    talk.setAvailable_ndt(0);
                }
                if (talksJSON.has("tlkAvailableNDT")&&!talksJSON.isNull("tlkAvailableNDT")) {
                    talk.setAvailable_ndt(talksJSON.getInt("tlkAvailableNDT"));
                }
                // tlkType
                if (talksJSON.has("tlkType")) {
                    talk.setType(talksJSON.getString("tlkType"));
                }
                // tlkShireInterest
                if (talksJSON.has("tlkShireInterest")&&talksJSON.isNull("tlkShireInterest")) {
                    talk.setShire_interest(0);
                }
                if (talksJSON.has("tlkShireInterest")&&!talksJSON.isNull("tlkShireInterest")) {
                    talk.setShire_interest(talksJSON.getInt("tlkShireInterest"));
                }
                // tlkSlideCode
                if (talksJSON.has("tlkSlideCode")) {
                    talk.setSlide_code(talksJSON.getString("tlkSlideCode"));
                }
                // tlkWebcastId
                if (talksJSON.has("tlkWebcastId")) {
                    // The webcast id is read as a string and stored with setWebcast_code. Any JSON
                    // type the server sends is accepted here as text.
                    talk.setWebcast_code(talksJSON.getString("tlkWebcastId"));
                }
                talks.add(talk);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadTalks(talks);
            Database.close();

            CountIt();



        } catch (Exception e) {

            CountIt();

            e.printStackTrace();
        }
    }

    /**
     * Maps venue elements to Venues objects. Capacity, longitude, latitude and the room flag
     * become 0 when sent as JSON null.
     */
    public void HandleVenueItems(JSONArray response) {
        try {
            ArrayList<Venues> venues = new ArrayList<Venues>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject venuesJSON = response.getJSONObject(i);
                Venues venue = new Venues();
                // venVenueId
                if (venuesJSON.has("venVenueId")) {
                    venue.setVenue_id(venuesJSON.getInt("venVenueId"));
                }
                // venName
                if (venuesJSON.has("venName")) {
                    venue.setName(venuesJSON.getString("venName"));
                }
                // venCapacity
                if (venuesJSON.has("venCapacity")&&venuesJSON.isNull("venCapacity")) {
                    venue.setCapacity(0);
                }
                if (venuesJSON.has("venCapacity")&&!venuesJSON.isNull("venCapacity")) {
                    venue.setCapacity(venuesJSON.getInt("venCapacity"));
                }
                // venLongitude
                if (venuesJSON.has("venLongitude")&&venuesJSON.isNull("venLongitude")) {
                    venue.setLongitude(0);
                }
                if (venuesJSON.has("venLongitude")&&!venuesJSON.isNull("venLongitude")) {
                    // The coordinate is read as a double and narrowed to float. Near 48 degrees a
                    // float can only step by about 0.0000038 degrees, so values are rounded to
                    // within roughly two millionths of a degree, about 0.2 m.
                    venue.setLongitude((float) venuesJSON.getDouble("venLongitude"));
                }
                // venLatitude
                if (venuesJSON.has("venLatitude")&&venuesJSON.isNull("venLatitude")) {
                    venue.setLatitude(0);
                }
                if (venuesJSON.has("venLatitude")&&!venuesJSON.isNull("venLatitude")) {
                    venue.setLatitude((float) venuesJSON.getDouble("venLatitude"));
                }
                // venIsRoom
                if (venuesJSON.has("venIsRoom")&&venuesJSON.isNull("venIsRoom")) {
                    venue.setIs_room(0);
                }
                if (venuesJSON.has("venIsRoom")&&!venuesJSON.isNull("venIsRoom")) {
                    venue.setIs_room(venuesJSON.getInt("venIsRoom"));
                }

                venues.add(venue);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadVenues(venues);
            Database.close();

            CountIt();



        } catch (Exception e) {

            CountIt();

            e.printStackTrace();
        }
    }
    /**
     * Maps booth elements to Booths objects. X and Y coordinates are kept as trimmed strings, not
     * numbers, and the exhibitor id becomes 0 when sent as JSON null. It counts once per call like
     * the other handlers.
     */
    public void HandleBoothItems(JSONArray response) {
        try {
            ArrayList<Booths> booths = new ArrayList<Booths>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject boothsJSON = response.getJSONObject(i);
                Booths booth = new Booths();
                // bthBoothId
                if (boothsJSON.has("bthBoothId")) {
                    booth.setBooth_id(boothsJSON.getInt("bthBoothId"));
                }
                // bthCoordX
                if (boothsJSON.has("bthCoordX")) {
                    booth.setCoord_x(boothsJSON.getString("bthCoordX").trim());
                }
                // bthCoordY
                if (boothsJSON.has("bthCoordY")) {
                    booth.setCoord_y(boothsJSON.getString("bthCoordY").trim());
                }
                // bthExhibitorId
                if (boothsJSON.has("bthExhibitorId")&&boothsJSON.isNull("bthExhibitorId")) {
                    booth.setExhibitor_id(0);
                }
                if (boothsJSON.has("bthExhibitorId")&&!boothsJSON.isNull("bthExhibitorId")) {
                    booth.setExhibitor_id(boothsJSON.getInt("bthExhibitorId"));
                }
                // bthName
                if (boothsJSON.has("bthName")) {
                    booth.setName(boothsJSON.getString("bthName"));
                }
                booths.add(booth);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadBooths(booths);
            Database.close();

            CountIt();



        } catch (Exception e) {


            CountIt();


            e.printStackTrace();
        }
    }
    /**
     * Maps hostess elements to Hostesses objects. The three capability fields are read with getInt
     * and no null test, so a JSON null in any of them throws. That skips the whole reload and is
     * counted in the catch.
     */
    public void HandleHostessItems(JSONArray response) {
        try {
            ArrayList<Hostesses> hostesses = new ArrayList<Hostesses>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject hostessesJSON = response.getJSONObject(i);
                Hostesses hostess = new Hostesses();
                // hosHostessId
                if (hostessesJSON.has("hosHostessId")) {
                    hostess.setHostess_id(hostessesJSON.getInt("hosHostessId"));
                }
                // hosName
                if (hostessesJSON.has("hosName")) {
                    hostess.setName(hostessesJSON.getString("hosName"));
                }
                // hosLastName
                if (hostessesJSON.has("hosLastName")) {
                    hostess.setLast_name(hostessesJSON.getString("hosLastName"));
                }
                // hosCanUseLSA
                if (hostessesJSON.has("hosCanUseLSA")) {
                    hostess.setCan_use_lsa(hostessesJSON.getInt("hosCanUseLSA"));
                }
                // hosCanUseReaderApp
                if (hostessesJSON.has("hosCanUseReaderApp")) {
                    hostess.setCan_use_reader_app(hostessesJSON.getInt("hosCanUseReaderApp"));
                }
                // hosCanUseServiceApp
                if (hostessesJSON.has("hosCanUseServiceApp")) {
                    hostess.setCan_use_service_app(hostessesJSON.getInt("hosCanUseServiceApp"));
                }

                hostesses.add(hostess);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadHostesses(hostesses);
            Database.close();

            CountIt();


        } catch (Exception e) {

            CountIt();


            e.printStackTrace();
        }
    }
    /**
     * Maps country elements to Countries objects. Every field except the id is kept as text, then
     * passed to reloadCountries.
     */
    public void HandleCountryItems(JSONArray response) {
        try {
            ArrayList<Countries> countries = new ArrayList<Countries>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject countriesJSON = response.getJSONObject(i);
                Countries country = new Countries();
                // ctrCountryId
                if (countriesJSON.has("ctrCountryId")) {
                    country.setCountry_id(countriesJSON.getInt("ctrCountryId"));
                }
                // ctrName
                if (countriesJSON.has("ctrName")) {
                    country.setName(countriesJSON.getString("ctrName"));
                }
                // ctrArea
                if (countriesJSON.has("ctrArea")) {
                    country.setArea(countriesJSON.getString("ctrArea"));
                }
                // ctrCode
                if (countriesJSON.has("ctrCode")) {
                    country.setCode(countriesJSON.getString("ctrCode"));
                }

                countries.add(country);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadCountries(countries);
            Database.close();

            CountIt();


        } catch (Exception e) {
            CountIt();


            e.printStackTrace();
        }
    }

    /**
     * Maps material elements to Materials objects. Introduction and discontinuation dates are kept
     * as the server's strings. Talk id, file size and status become 0 when sent as JSON null.
     */
    public void HandleMaterials(JSONArray response) {
        try {
            ArrayList<Materials> materials = new ArrayList<Materials>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject materialsJSON = response.getJSONObject(i);
                Materials material = new Materials();
                // matMaterialId
                if (materialsJSON.has("matMaterialId")) {
                    material.setMaterial_id(materialsJSON.getInt("matMaterialId"));
                }
                // matTalkId
                if (materialsJSON.has("matTalkId")&&materialsJSON.isNull("matTalkId")) {
                    material.setTalk_id(0);
                }
                if (materialsJSON.has("matTalkId")&&!materialsJSON.isNull("matTalkId")) {
                    material.setTalk_id(materialsJSON.getInt("matTalkId"));
                }
                // matName
                if (materialsJSON.has("matName")) {
                    material.setName(materialsJSON.getString("matName"));
                }
                // matIntroductionDate
                if (materialsJSON.has("matIntroductionDate")) {
                    material.setIntroduction_date(materialsJSON.getString("matIntroductionDate"));
                }
                // matDiscontinuationDate
                if (materialsJSON.has("matDiscontinuationDate")) {
                    material.setDiscontinuation_date(materialsJSON.getString("matDiscontinuationDate"));
                }
                // matComment
                if (materialsJSON.has("matComment")) {
                    material.setComment(materialsJSON.getString("matComment"));
                }
                // matFileUrl
                if (materialsJSON.has("matFileUrl")) {
                    material.setFile_url(materialsJSON.getString("matFileUrl"));
                }
                // matFileThumbUrl
                if (materialsJSON.has("matFileThumbUrl")) {
                    material.setFile_thumb_url(materialsJSON.getString("matFileThumbUrl"));
                }
                // matFileType
                if (materialsJSON.has("matFileType")) {
                    material.setFile_type(materialsJSON.getString("matFileType"));
                }
                // matFileSize
                if (materialsJSON.has("matFileSize")&&materialsJSON.isNull("matFileSize")) {
                    material.setFile_size(0);
                }
                if (materialsJSON.has("matFileSize")&&!materialsJSON.isNull("matFileSize")) {
                    // getInt accepts a JSON number or a numeric string and truncates a fraction;
                    // for example 1048576.0 is stored as 1048576.
                    material.setFile_size(materialsJSON.getInt("matFileSize"));
                }
                // matStatus
                if (materialsJSON.has("matStatus")&&materialsJSON.isNull("matStatus")) {
                    material.setStatus(0);
                }
                if (materialsJSON.has("matStatus")&&!materialsJSON.isNull("matStatus")) {
                    material.setStatus(materialsJSON.getInt("matStatus"));
                }
                materials.add(material);
            }

            DatabaseHelper Database = new DatabaseHelper(this);
            Database.reloadMaterials(materials);
            Database.close();

            CountIt();


        } catch (Exception e) {
            CountIt();


            e.printStackTrace();
        }
    }




    /**
     * Downloads one endpoint on a background thread and returns the body, or null on any failure.
     * onPostExecute then runs on the UI thread, parses the body, and makes sure the download is
     * counted exactly once. The other Request classes below follow the same pattern for their own
     * endpoints.
     */
    class RequestExhibitors extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                // A new DefaultHttpClient is created for every request, and the URL is plain
                // concatenation of Utilities.address and the path passed to execute.
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Exhibitors.");
                // Only status 200 yields a body. Any other status closes the response stream and
                // throws. The catch below handles that throw, so the method returns null.
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // ByteArrayOutputStream.toString decodes the bytes with the platform's default
                    // charset.
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                // Every failure, including the status IOException thrown above, ends here.
                // responseString stays null, which onPostExecute treats as a failed download.
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response means the request failed, so no parsing is attempted. A failed
            // request or parse is still counted, so the splash does not wait for it forever.
            if( response != null )
                try {
                    HandleExhibitorItems(new JSONArray(response));
                } catch ( JSONException e) {
                    // new JSONArray throws before HandleExhibitorItems runs when the body is not a
                    // JSON array, so the count has to be made here instead.
                    CountIt();
                    Log.d("CongressApp", "Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    // HandleExhibitorItems catches and counts its own exceptions, so this branch
                    // only logs and never adds a second count. The + "" turns a null message into
                    // text, because Log.d rejects a null message.
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the speakers endpoint and
     * HandleSpeakerItems.
     */
    class RequestSpeakers extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Speakers.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleSpeakerItems(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the sessions endpoint and
     * HandleSessionItems.
     */
    class RequestSessions extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Sessions.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleSessionItems(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the talks endpoint and
     * HandleTalkItems.
     */
    class RequestTalks extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Talks.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleTalkItems(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the venues endpoint and
     * HandleVenueItems.
     */
    class RequestVenues extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Venues.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleVenueItems(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Fetches booths like the other Request classes. Here, though, a null body or a JSONException
     * is only logged. The loading counter rises only when HandleBoothItems itself runs.
     */
    class RequestBooths extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Booths.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleBoothItems(new JSONArray(response));
                } catch ( JSONException e) {
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
        }
    }

    /**
     * Fetches hostesses the same way. As with RequestBooths, only HandleHostessItems counts; a
     * null body or a parse error adds nothing to the loading counter.
     */
    class RequestHostesses extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Hostesses.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleHostessItems(new JSONArray(response));
                } catch ( JSONException e) {
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the countries endpoint and
     * HandleCountryItems.
     */
    class RequestCountries extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Countries.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleCountryItems(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Same fetch, parse and count flow as RequestExhibitors, applied to the materials endpoint and
     * HandleMaterials.
     */
    class RequestMaterials extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                StatusLine statusLine = response.getStatusLine();
                Log.d("CongressApp", "Get the HTTP status " + "Materials.");
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if( response != null )
                try {
                    HandleMaterials(new JSONArray(response));
                } catch ( JSONException e) {
                    CountIt();
                    Log.d("CongressApp", "Talks: Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
            else
                CountIt();
        }
    }

    /**
     * Single task that picks its parser from the path it was given. currentUrl remembers that path
     * so onPostExecute, on the UI thread, can dispatch on it.
     */
    class APIRequest extends AsyncTask<String, String, String>
    {
        String currentUrl;
        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpclient = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = httpclient.execute(new HttpGet(Utilities.address + uri[0]));
                // currentUrl is set only after execute returns. If execute throws, currentUrl
                // stays null, but the response is also null then, so the dispatch below never
                // reads it.
                currentUrl = uri[0];
                StatusLine statusLine = response.getStatusLine();
                if ( statusLine.getStatusCode() == HttpStatus.SC_OK ) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new  IOException(statusLine.getReasonPhrase());
                }
            }catch (Exception e) {
                Log.d("CongressApp", "Couldn't make a successful request!");
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Only one comparison can match, because the paths differ. A path matching none of
            // them is neither parsed nor counted. A null response is also left uncounted here,
            // unlike the seven counted tasks.
            if( response != null )
                try {
                    if( currentUrl.equals("exhibitors") ) HandleExhibitorItems(new JSONArray(response));
                    if( currentUrl.equals("speakers") ) HandleSpeakerItems(new JSONArray(response));
                    if( currentUrl.equals("sessions") ) HandleSessionItems(new JSONArray(response));
                    if( currentUrl.equals("talks") ) HandleTalkItems(new JSONArray(response));
                    if( currentUrl.equals("venues") ) HandleVenueItems(new JSONArray(response));
                    if( currentUrl.equals("booths") ) HandleBoothItems(new JSONArray(response));
                    if( currentUrl.equals("hostesses") ) HandleHostessItems(new JSONArray(response));
                    if( currentUrl.equals("countries") ) HandleCountryItems(new JSONArray(response));
                    if( currentUrl.equals("materials") ) HandleMaterials(new JSONArray(response));
                } catch ( JSONException e) {
                    Log.d("CongressApp", "Couldn't successfully parse the JSON response!");
                }catch(Exception e){
                    Log.d("CongressApp", e.getMessage() + "");
                }
        }
    }

    /**
     * Obtains a messaging registration id off the UI thread, stores it, and posts it to the push
     * backend. The result string is only written to the log.
     */
    class RegisterBackground extends AsyncTask<String, String, String> {

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {
                if (gcm == null) {
                    // gcm is normally set in onCreate just before this task starts. The null check
                    // covers any other start, using the application context.
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                regid = gcm.register(SENDER_ID);

                // The id is saved before the backend post. Every later launch then sees a
                // non-empty id and skips registration, even if the post below fails.
                _appPrefs.saveRegID(regid);

                msg = "Device registered, registration ID=" + regid;

                // Now send this regid to the server
                sendRegistrationIdToBackend(regid);
            } catch (IOException ex) {
                // Only IOException is caught here. The backend post handles its own errors, so a
                // failed post still returns the success message.
                msg = "Error :" + ex.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            Log.d("CongressApp", msg + "\n");

        }

        /**
         * Posts the id as a form field named regid. The URL comes from the congress.push system
         * property, or the default given, when the property is not set. The server's response is
         * never read, and failures are only printed.
         */
        private void sendRegistrationIdToBackend(String regid) {
            String url=System.getProperty("congress.push", "http://push.example/android-push/getdevice.php");
            // Post the registration id to the backend, which saves the
            // device in its database.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("regid", regid));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            try {
                // UrlEncodedFormEntity built from a list without a charset encodes with
                // ISO-8859-1. If creating it throws, the entity is never set and the POST is sent
                // without a body.
                httpPost.setEntity(new UrlEncodedFormEntity(params));

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            try {
                httpClient.execute(httpPost);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Builds an intent that reopens this activity with ACTION_MAIN, adds the shortcut name and
     * launcher icon, and broadcasts it with the launcher's install-shortcut action. Whether a
     * shortcut appears depends on the home app handling that broadcast.
     */
    private void addShortcut() {

        //Adding shortcut for Home screen
        Intent shortcutIntent = new Intent(getApplicationContext(), ActivityStart.class);

        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Congress Society");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.congress_launcher));

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }


    /**
     * This read-then-write is not atomic. It stays consistent because every caller is
     * onPostExecute or a Handle method reached from it, and all of those run one at a time on the
     * UI thread.
     */
    private void CountIt(){
        // Reads the stored counter and writes back one more; for example 6 becomes 7, which ends
        // showSplashScreen's wait. Each counted download must reach this exactly once.
        int counter = AppPreferences.getLoadingCounterValue();
        AppPreferences.putLoadingCounterValue(counter + 1);

    }

}
