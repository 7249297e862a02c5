/*
 * Robolectric tests that run the app's start screen and the screens after it, and check which
 * activity each step starts. A test first brings up a backend with Backend.online, or removes it
 * with Backend.offline. Backend.launch then runs the splash and returns the Intent it started
 * next. What the sync stored is read back through DatabaseHelper, and the routing state through
 * AppPreferences. Taps and started screens go through TestData, and tearDown stops the backend
 * after every test.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.obderex.era_edta_congress.Activity.ActivityAppFeatures;
import com.obderex.era_edta_congress.Activity.ActivityAppVideo;
import com.obderex.era_edta_congress.Activity.ActivityHome;
import com.obderex.era_edta_congress.Activity.ActivityRegistration;
import com.obderex.era_edta_congress.Activity.ActivitySponsoredServices;
import com.obderex.era_edta_congress.Activity.ActivityStart;
import com.obderex.era_edta_congress.Activity.ActivityTandC;
import com.obderex.era_edta_congress.Activity.ReceiveActivity;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Launch, sync and routing, the first screens after it, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest
{
    /**
     * Every DatabaseHelper and AppPreferences in these tests is built on this application, so they
     * all read the database and preferences the app itself wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown()
    {
        // JUnit runs this after every test, failed ones too, so a backend started by one test is
        // never still answering in the next.
        Backend.stop();
    }

    @Test
    public void firstLaunchOnlineSyncsRegistersForPushAndOpensTerms() throws Exception
    {
        BackendServer server = Backend.online();
        // By the time launch returns, the lists have been stored. The sizes below are those of the
        // lists in the backend's data folder, so editing that data means editing these numbers.
        Intent next = Backend.launch();

        assertEquals(ActivityTandC.class.getName(), next.getComponent().getClassName());
        assertEquals(3, new DatabaseHelper(app).getAllExhibitors().size());
        assertEquals(6, new DatabaseHelper(app).getAllSpeakers().size());
        assertEquals(9, new DatabaseHelper(app).getAllSessions().size());
        assertFalse(new DatabaseHelper(app).getAllTalks().isEmpty());
        assertEquals(5, new DatabaseHelper(app).getAllVenues().size());
        assertEquals(5, new DatabaseHelper(app).getAllCountries().size());
        assertFalse(new DatabaseHelper(app).getAllMaterials().isEmpty());
        String regId = new AppPreferences(app).getRegID();
        // The id may reach the backend only after launch has returned, so this waits through
        // Backend.await instead of asserting at once.
        assertTrue(Backend.await(() -> server.deviceIds().contains(regId)));
        assertFalse(regId.isEmpty());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void launchGoesOnWhenAContentListFails() throws Exception
    {
        BackendServer server = Backend.online();
        // In front of the backend: the venues list fails, every other request is sent on to it.
        Utilities.address = Backend.serve(exchange -> {
            boolean venues = exchange.getRequestURI().getPath().equals("/venues");
            exchange.getResponseHeaders().set("Location", server.url() + exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(venues ? 500 : 302, -1);
            exchange.close();
        });
        Intent next = Backend.launch();
        // The null check sits inside the assert, so a launch that started nothing fails as a wrong
        // class rather than as a NullPointerException.
        assertEquals(ActivityTandC.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(3, new DatabaseHelper(app).getAllExhibitors().size());
    }

    @Test
    public void offlineLaunchUsesStoredContentOrCloses() throws Exception
    {
        Backend.offline();
        TestData.seed(app);
        new AppPreferences(app);
        AppPreferences.setNotFirstRun(true);
        // Content is already stored and this is not the first run, so even with no network the
        // launch goes Home and only shows a toast.
        assertEquals(ActivityHome.class.getName(), Backend.launch().getComponent().getClassName());
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());

        // With the tables gone there is nothing to show offline, so the splash must finish itself.
        // That may happen after setup returns, which is why it is awaited.
        new DatabaseHelper(app).dropAllTables();
        Activity splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
        assertTrue(Backend.await(splash::isFinishing));
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsAcceptOpensSponsoredServicesAndCancelLeaves() throws Exception
    {
        Activity terms = Robolectric.buildActivity(ActivityTandC.class).setup().get();
        TestData.tap(terms.findViewById(R.id.btnAccept));
        assertTrue(new AppPreferences(app).isTandCAccepted());
        assertEquals(ActivitySponsoredServices.class.getName(), TestData.nextStarted().getComponent().getClassName());

        Activity again = Robolectric.buildActivity(ActivityTandC.class).setup().get();
        TestData.tap(again.findViewById(R.id.btnCancel));
        assertTrue(shadowOf(again).isTaskMovedToBack());
    }

    @Test
    public void sponsoredServicesLeadToAppFeaturesAndOn() throws Exception
    {
        Activity services = Robolectric.buildActivity(ActivitySponsoredServices.class).setup().get();
        TestData.tap(services.findViewById(R.id.btnContinue));
        assertEquals(ActivityAppFeatures.class.getName(), TestData.nextStarted().getComponent().getClassName());

        Activity features = Robolectric.buildActivity(ActivityAppFeatures.class).setup().get();
        // All three buttons are tapped on the one features screen. nextStarted removes each intent
        // it returns, so every check must follow its own tap, in this order.
        TestData.tap(features.findViewById(R.id.btnLeft));
        assertTrue(new AppPreferences(app).isAppFeaturesSeenLater());
        assertEquals(ActivityHome.class.getName(), TestData.nextStarted().getComponent().getClassName());
        TestData.tap(features.findViewById(R.id.btnContinue));
        assertEquals(ActivityRegistration.class.getName(), TestData.nextStarted().getComponent().getClassName());
        TestData.tap(features.findViewById(R.id.goToVideo));
        assertEquals(ActivityAppVideo.class.getName(), TestData.nextStarted().getComponent().getClassName());

        Activity video = Robolectric.buildActivity(ActivityAppVideo.class).setup().get();
        VideoView view = video.findViewById(R.id.vvVideo);
        assertEquals("https://www.youtube.com/watch?v=UFGUSZ5CcS4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }

    @Test
    public void laterLaunchesGoStraightHome() throws Exception
    {
        Backend.online();
        new AppPreferences(app);
        AppPreferences.userHasReg(true);
        assertEquals(ActivityHome.class.getName(), Backend.launch().getComponent().getClassName());

        AppPreferences.userHasReg(false);
        AppPreferences.tandcAccepted(true);
        AppPreferences.showAppFeaturesLater(true);
        AppPreferences.userRegLater(false);
        // The same preferences give Registration on the first of these two launches and Home on
        // the second. The first launch therefore changes something on the way, and these two
        // asserts must stay in this order.
        assertEquals(ActivityRegistration.class.getName(), Backend.launch().getComponent().getClassName());
        assertEquals(ActivityHome.class.getName(), Backend.launch().getComponent().getClassName());
    }

    @Test
    public void pushMessageOpensReceiveScreenWhoseButtonOpensHome()
    {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        push.putExtra("message", "Session 3 moved to Hall B");
        app.sendBroadcast(push);
        // Receivers run on the main looper. Idling it delivers the broadcast, so the receiver has
        // started its screen before nextStarted reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent shown = TestData.nextStarted();
        assertEquals(ReceiveActivity.class.getName(), shown.getComponent().getClassName());

        // The started Intent is passed in, so ReceiveActivity is built with the extras the
        // receiver gave it, and the text asserted next comes from there.
        Activity receive = Robolectric.buildActivity(ReceiveActivity.class, shown).setup().get();
        assertEquals("Session 3 moved to Hall B", ((TextView) receive.findViewById(R.id.txtMessage)).getText().toString());
        TestData.tap(receive.findViewById(R.id.closeBtn));
        assertEquals(ActivityHome.class.getName(), TestData.nextStarted().getComponent().getClassName());
    }
}
