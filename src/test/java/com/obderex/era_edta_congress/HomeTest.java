/*
 * Drives the home screen and the screens it reaches under Robolectric, checking which activity
 * each tile, menu entry or dialog button starts and what the opened pages load or show. Each test
 * seeds data with TestData on the application context first. registered() marks the user as
 * registered and the first-visit prompt as seen, so tests that skip it meet an unregistered user.
 * The helpers tap a view and then take the next started Intent from the activity's shadow, turning
 * its component into a class, with null meaning nothing was started. Dialogs are reached through
 * ShadowDialog.getLatestDialog, so each dialog check has to follow the tap that showed that
 * dialog.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obderex.era_edta_congress.Activity.ActivityAboutApp;
import com.obderex.era_edta_congress.Activity.ActivityCongressProgramme;
import com.obderex.era_edta_congress.Activity.ActivityDigitalServiceArea;
import com.obderex.era_edta_congress.Activity.ActivityEmaterials;
import com.obderex.era_edta_congress.Activity.ActivityEraEdtaMembership;
import com.obderex.era_edta_congress.Activity.ActivityExhibitionHallMap;
import com.obderex.era_edta_congress.Activity.ActivityExhibitionHallMap1;
import com.obderex.era_edta_congress.Activity.ActivityExhibitors;
import com.obderex.era_edta_congress.Activity.ActivityFreeEmatService;
import com.obderex.era_edta_congress.Activity.ActivityFreeWiFi;
import com.obderex.era_edta_congress.Activity.ActivityFreeWiFiCoverage;
import com.obderex.era_edta_congress.Activity.ActivityHome;
import com.obderex.era_edta_congress.Activity.ActivityHostCity;
import com.obderex.era_edta_congress.Activity.ActivityInstagram;
import com.obderex.era_edta_congress.Activity.ActivityMyAccount;
import com.obderex.era_edta_congress.Activity.ActivityMyAccountRegistration;
import com.obderex.era_edta_congress.Activity.ActivityMyTimeline;
import com.obderex.era_edta_congress.Activity.ActivityNews;
import com.obderex.era_edta_congress.Activity.ActivityRAINavigation;
import com.obderex.era_edta_congress.Activity.ActivityRegistration;
import com.obderex.era_edta_congress.Activity.ActivityShireHospitalityArea;
import com.obderex.era_edta_congress.Activity.ActivityShireKnowledgeExchange;
import com.obderex.era_edta_congress.Activity.ActivityShireKnowledgeExchangeSite;
import com.obderex.era_edta_congress.Activity.ActivityShireNephrology;
import com.obderex.era_edta_congress.Activity.ActivityShireNephrologySite;
import com.obderex.era_edta_congress.Activity.ActivitySpeakers;
import com.obderex.era_edta_congress.Activity.ActivitySponsoredServices;
import com.obderex.era_edta_congress.Activity.ActivityTwitter;
import com.obderex.era_edta_congress.Activity.ActivityWeather;
import com.obderex.era_edta_congress.Helper.AppPreferences;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Helper.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import bigMap.map.ImageSurfaceView;

/** The home screen, its menus, and the information, map and sponsored-service pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
    /**
     * Set anew in setUp; registered() and the file and database checks all use this application
     * context.
     */
    private Context context;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // Every test starts after TestData.seed has run on this context.
        TestData.seed(context);
    }

    /** A registered user who has already seen the first-visit prompt. */
    private void registered()
    {
        // Created before the static AppPreferences setters below are called on this context.
        new AppPreferences(context);
        AppPreferences.userHasReg(true);
        AppPreferences.setMessageShowed(true);
    }

    private static <T extends Activity> T start(Class<T> type)
    {
        // Built without extras and taken through setup until the activity is resumed and visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Taps the view and returns the screen it started, or null. */
    private static Class<?> tapOpens(Activity activity, int id) throws Exception
    {
        TestData.tap(activity.findViewById(id));
        return started(activity);
    }

    private static Class<?> started(Activity activity) throws Exception
    {
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call
        // returns the next one or null. Several tests rely on this to prove that only one screen
        // was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static String message(Dialog dialog)
    {
        // The dialogs checked here all show their text in txtMessage, so this one helper reads any
        // of them.
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Opens the home menu and presses one of its entries. */
    private static Class<?> menuOpens(ActivityHome home, int tile, int entry) throws Exception
    {
        // The first tap shows the menu dialog, and the entry is then pressed directly on the
        // latest dialog.
        TestData.tap(home.findViewById(tile));
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return started(home);
    }

    private static String loadedUrl(Activity activity, int webView)
    {
        // Reads the last URL handed to the WebView from its shadow, so only the load request is
        // checked and nothing is fetched.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception
    {
        // Registered, so no first-visit prompt opens over the tiles.
        registered();
        ActivityHome home = start(ActivityHome.class);
        assertSame(ActivityCongressProgramme.class, tapOpens(home, R.id.btnCongressProgramme));
        assertSame(ActivitySpeakers.class, tapOpens(home, R.id.btnSpeakers));
        assertSame(ActivityMyTimeline.class, tapOpens(home, R.id.btnMyTimeline));
        assertSame(ActivityExhibitors.class, tapOpens(home, R.id.btnExhibitors));
        assertSame(ActivityNews.class, tapOpens(home, R.id.btnNews));
        assertSame(ActivityEmaterials.class, tapOpens(home, R.id.btnEmaterials));
        assertSame(ActivityMyAccount.class, tapOpens(home, R.id.btnMyAccount));

        // Twitter and Instagram show the leaving-the-app notice first; OK opens the screen.
        assertNull(tapOpens(home, R.id.btnTwitter));
        // The notice is the latest dialog, and its close button is what then starts the screen.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(message(notice).startsWith("You are now leaving"));
        notice.findViewById(R.id.btnCloseThisMessage).performClick();
        assertSame(ActivityTwitter.class, started(home));
        assertNull(tapOpens(home, R.id.btnInstagram));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseThisMessage).performClick();
        assertSame(ActivityInstagram.class, started(home));

        // Back sends the app to the background without closing home.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only a key-down event is sent, and that alone moves the task back.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void unregisteredUserIsPromptedToRegister() throws Exception
    {
        // Without registered(), a new home shows the register prompt as soon as it starts.
        ActivityHome home = start(ActivityHome.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(message(prompt).startsWith("Please register"));
        // On this prompt btnMessage1 starts registration and dismisses the dialog.
        TestData.tap(prompt.findViewById(R.id.btnMessage1));
        assertSame(ActivityRegistration.class, started(home));
        assertFalse(prompt.isShowing());

        // E-materials asks to register instead of opening; my account opens the login screen.
        assertNull(tapOpens(home, R.id.btnEmaterials));
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(message(prompt).startsWith("To use this service"));
        // On the e-materials prompt btnMessage2 only dismisses it; nothing is started.
        TestData.tap(prompt.findViewById(R.id.btnMessage2));
        assertFalse(prompt.isShowing());
        assertNull(started(home));
        assertSame(ActivityMyAccountRegistration.class, tapOpens(home, R.id.btnMyAccount));
    }

    @Test
    public void registerPromptIsShownOnlyOnTheFirstVisitOfAnUnregisteredUser() throws Exception
    {
        // A second home in the same test makes no new dialog, so the latest dialog is still the
        // first one.
        start(ActivityHome.class);
        Dialog first = ShadowDialog.getLatestDialog();
        start(ActivityHome.class);
        assertSame(first, ShadowDialog.getLatestDialog());

        // Forgets the recorded dialogs and clears the app's preferences file, so the second half
        // starts from empty state.
        ShadowDialog.reset();
        context.getSharedPreferences("EDTA_PREFS", Context.MODE_PRIVATE).edit().clear().commit();
        registered();
        // The prompt is marked as not yet shown, yet a registered user still gets none:
        // registration alone is enough to suppress it.
        AppPreferences.setMessageShowed(false);
        start(ActivityHome.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void congressAndMoreInfoMenusOpenTheirPages() throws Exception
    {
        registered();
        ActivityHome home = start(ActivityHome.class);
        // Each call taps the tile again, so every entry is pressed on a newly shown menu.
        assertSame(ActivityExhibitionHallMap.class, menuOpens(home, R.id.btnTheCongress, R.id.btnExhibitionPlan2D));
        assertSame(ActivityRAINavigation.class, menuOpens(home, R.id.btnTheCongress, R.id.btnRAINavigationMap));
        assertSame(ActivityHostCity.class, menuOpens(home, R.id.btnTheCongress, R.id.btnHostCity));
        assertSame(ActivityWeather.class, menuOpens(home, R.id.btnTheCongress, R.id.btnWeather));
        assertSame(ActivityEraEdtaMembership.class, menuOpens(home, R.id.btnMoreInfo, R.id.btnEraEdtaMembership));
        assertSame(ActivitySponsoredServices.class, menuOpens(home, R.id.btnMoreInfo, R.id.btnShireSponsoredDS));
        assertSame(ActivityAboutApp.class, menuOpens(home, R.id.btnMoreInfo, R.id.btnAboutApp));

        // Cancel closes a menu and opens nothing.
        TestData.tap(home.findViewById(R.id.btnTheCongress));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The cancel button of the congress menu.
        menu.findViewById(R.id.btnCancelTheCongress).performClick();
        assertFalse(menu.isShowing());
        assertNull(started(home));

        // The host city page loads one fixed address into its WebView.
        assertEquals("http://m.iamsterdam.com", loadedUrl(start(ActivityHostCity.class), R.id.wvHostCity));
        ActivityAboutApp about = start(ActivityAboutApp.class);
        assertEquals("About the app", ((TextView) about.findViewById(R.id.txtTitle)).getText().toString());
        // The about page uses the same WebView id as the host city page, but sets its own title
        // and address.
        assertEquals("http://www.app-host.example/congressapp/era-edta/infopage", loadedUrl(about, R.id.wvHostCity));
        // The static pages lead back home.
        assertSame(ActivityHome.class, tapOpens(start(ActivityWeather.class), R.id.lytBack));
        // The back views have different ids: lytBack on the weather page, lytBackToHome on the
        // membership page.
        assertSame(ActivityHome.class, tapOpens(start(ActivityEraEdtaMembership.class), R.id.lytBackToHome));
    }

    /** Shows the ground floor map, then the first floor map after its button, then the ground floor again. */
    private static void floorsSwitch(Activity activity)
    {
        // Shared by the navigation map and the Wi-Fi coverage map, which use the same ids. Exactly
        // one floor image is visible at a time.
        TouchImageView ground = (TouchImageView) activity.findViewById(R.id.GroundFloorWiFiMap);
        TouchImageView first = (TouchImageView) activity.findViewById(R.id.wifiCoverageMap1stFloor);
        assertEquals(View.VISIBLE, ground.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        // The drawable is checked too, so a visible view with no image would fail.
        assertNotNull(ground.getDrawable());
        TestData.tap(activity.findViewById(R.id.btnFirstFloor));
        assertEquals(View.GONE, ground.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertNotNull(first.getDrawable());
        TestData.tap(activity.findViewById(R.id.btnGroundFloor));
        assertEquals(View.VISIBLE, ground.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void navigationMapFloorButtonsSwitchTheMaps()
    {
        // The navigation map must start on the ground floor and switch in both directions.
        floorsSwitch(start(ActivityRAINavigation.class));
    }

    @Test
    public void logOutAfterYesClearsTheUser() throws Exception
    {
        registered();
        ActivityHome home = start(ActivityHome.class);
        // The menu key opens the options dialog that holds the log out button.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogOut));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(message(confirm).startsWith("Logging out"));
        // btnMessage1 confirms the log out.
        TestData.tap(confirm.findViewById(R.id.btnMessage1));

        // Logging out clears the registered flag and drops the user table from the database.
        assertFalse(new AppPreferences(context).isUserReg());
        DatabaseHelper db = new DatabaseHelper(context);
        assertFalse(db.isTableExisting("user", true));
        // The helper is closed once the check is done.
        db.close();
        // After logging out, home starts itself again.
        assertSame(ActivityHome.class, started(home));
        // The home screen now treats the user as logged out.
        assertSame(ActivityMyAccountRegistration.class, tapOpens(start(ActivityHome.class), R.id.btnMyAccount));
    }

    @Test
    public void logOutAfterNoKeepsTheUser() throws Exception
    {
        registered();
        ActivityHome home = start(ActivityHome.class);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnLogOut));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btnMessage2 is the no answer. The dialog closes, and the registered flag, the user table
        // and the started activities all stay as they were.
        TestData.tap(confirm.findViewById(R.id.btnMessage2));

        assertFalse(confirm.isShowing());
        assertTrue(new AppPreferences(context).isUserReg());
        DatabaseHelper db = new DatabaseHelper(context);
        assertTrue(db.isTableExisting("user", true));
        db.close();
        assertNull(started(home));
    }

    @Test
    public void sponsoredServiceTilesOpenTheirPages() throws Exception
    {
        ActivitySponsoredServices services = start(ActivitySponsoredServices.class);
        // None of these tiles is guarded by a registration check, so a user who was never
        // registered opens every page.
        assertSame(ActivityFreeEmatService.class, tapOpens(services, R.id.btnFreeEmatServiceLink));
        assertSame(ActivityFreeWiFi.class, tapOpens(services, R.id.btnFreeWiFi));
        assertSame(ActivityDigitalServiceArea.class, tapOpens(services, R.id.btnServiceArea));
        assertSame(ActivityShireHospitalityArea.class, tapOpens(services, R.id.btnShireHospitalityArea));
        assertSame(ActivityShireNephrology.class, tapOpens(services, R.id.btnShireNephrologyCom));
        assertSame(ActivityShireKnowledgeExchange.class, tapOpens(services, R.id.btnShireKnowledgeExchange));

        ActivityFreeEmatService emat = start(ActivityFreeEmatService.class);
        // The free e-material page shows a fixed heading and leads back to the services list.
        assertEquals("Using the congress app: order e-materials with your e-points",
                ((TextView) emat.findViewById(R.id.txtUsingCongressApp4)).getText().toString());
        assertSame(ActivitySponsoredServices.class, tapOpens(emat, R.id.lytBack));
        // The Wi-Fi page leads to the coverage map, whose floor switch behaves like the navigation
        // map's.
        assertSame(ActivityFreeWiFiCoverage.class, tapOpens(start(ActivityFreeWiFi.class), R.id.btnSeeCoverageMap));
        floorsSwitch(start(ActivityFreeWiFiCoverage.class));
        assertSame(ActivitySponsoredServices.class, tapOpens(start(ActivityDigitalServiceArea.class), R.id.lytBack));
        assertSame(ActivitySponsoredServices.class, tapOpens(start(ActivityShireHospitalityArea.class), R.id.lytBack));
    }

    @Test
    public void shireSitesOpenAfterTheNoticeOnlyOnContinue() throws Exception
    {
        ActivityShireNephrology nephrology = start(ActivityShireNephrology.class);
        // The first tap starts nothing; it shows the entering notice.
        assertNull(tapOpens(nephrology, R.id.goToSite));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(message(notice).startsWith("You are now entering"));
        // On this notice btnMessage1 only closes it.
        TestData.tap(notice.findViewById(R.id.btnMessage1));
        assertFalse(notice.isShowing());
        assertNull(started(nephrology));
        TestData.tap(nephrology.findViewById(R.id.goToSite));
        // btnMessage2 continues and starts the site screen.
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnMessage2));
        assertSame(ActivityShireNephrologySite.class, started(nephrology));
        // started already took that Intent, so a second read is null: only one screen was started.
        assertNull(started(nephrology));
        // Once continued, the link opens the site at once when the screen is shown again.
        assertSame(ActivityShireNephrologySite.class, tapOpens(start(ActivityShireNephrology.class), R.id.goToSite));
        // The site screen loads its fixed address.
        assertEquals("http://shirenephrology.com", loadedUrl(start(ActivityShireNephrologySite.class), R.id.wvShireNephrology));

        ActivityShireKnowledgeExchange exchange = start(ActivityShireKnowledgeExchange.class);
        // The second sponsor page follows the same notice-then-continue pattern.
        assertNull(tapOpens(exchange, R.id.goToSite));
        TestData.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnMessage2));
        assertSame(ActivityShireKnowledgeExchangeSite.class, started(exchange));
        assertNull(started(exchange));
        assertSame(ActivityShireKnowledgeExchangeSite.class, tapOpens(start(ActivityShireKnowledgeExchange.class), R.id.goToSite));
        assertEquals("http://knowledge-exchange.example", loadedUrl(start(ActivityShireKnowledgeExchangeSite.class), R.id.wvDKE));
    }

    @Test
    public void hallMapsShowTheHallImageAndInstagramLoadsItsPage()
    {
        TouchImageView map1 = (TouchImageView) start(ActivityExhibitionHallMap1.class).findViewById(R.id.mapExhibitionHall);
        // The simple hall map must be built from this drawable resource.
        assertEquals(R.drawable.exhibition_hall_map_2, shadowOf(map1.getDrawable()).getCreatedFromResId());

        // The big map opens the 800 x 500 hall image centred in the view.
        ImageSurfaceView map = (ImageSurfaceView) start(ActivityExhibitionHallMap.class).findViewById(R.id.mapExhibitionHall);
        // The viewport's x is its left edge in image pixels. Centring puts it half the spare width
        // from the left, so a view 480 wide gives (800 - 480) / 2 = 160.
        Point viewport = new Point();
        map.getViewport(viewport);
        // The view has to be narrower than the image, or there would be no spare width to centre.
        assertTrue(map.getWidth() > 0 && map.getWidth() < 800);
        assertEquals((800 - map.getWidth()) / 2, viewport.x);

        // The Instagram page also loads into a view with the wvHostCity id.
        assertEquals("http://www.instagram.com/examplecongress", loadedUrl(start(ActivityInstagram.class), R.id.wvHostCity));
    }

    @Test
    public void hallMapKeepsItsViewportAndShowsAFileGivenToIt() throws Exception
    {
        // The controller is kept so its state can be saved into a Bundle, as a rotation would do.
        ActivityController<ActivityExhibitionHallMap> controller = Robolectric.buildActivity(ActivityExhibitionHallMap.class).setup();
        ImageSurfaceView map = (ImageSurfaceView) controller.get().findViewById(R.id.mapExhibitionHall);
        // A viewport of (30, 20) is set and the state saved; an activity built from that Bundle
        // must report the same point.
        map.setViewport(new Point(30, 20));
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        ActivityExhibitionHallMap restored = Robolectric.buildActivity(ActivityExhibitionHallMap.class).setup(state).get();
        Point viewport = new Point();
        ((ImageSurfaceView) restored.findViewById(R.id.mapExhibitionHall)).getViewport(viewport);
        assertEquals(new Point(30, 20), viewport);

        // A map file passed in the intent is shown instead of the bundled one.
        File file = new File(context.getCacheDir(), "floor.png");
        // Copies the bundled first-floor image to a cache file so it can be passed as a file Uri.
        try (InputStream in = context.getResources().openRawResource(R.drawable.congress_map_2d_first_floor);
             FileOutputStream out = new FileOutputStream(file))
        {
            // transferTo copies to the end of the stream, and try-with-resources closes both
            // streams before the file is used.
            in.transferTo(out);
        }
        Intent intent = new Intent(context, ActivityExhibitionHallMap.class).setData(Uri.fromFile(file));
        map = (ImageSurfaceView) Robolectric.buildActivity(ActivityExhibitionHallMap.class, intent).setup().get().findViewById(R.id.mapExhibitionHall);
        map.getViewport(viewport);
        // The file image is centred in a 600-wide frame instead of 800, so a view 480 wide would
        // give (600 - 480) / 2 = 60.
        assertEquals((600 - map.getWidth()) / 2, viewport.x);

        // The file stays on screen through two rotations in a row.
        controller = Robolectric.buildActivity(ActivityExhibitionHallMap.class, intent).setup();
        // Each turn saves the current activity's state and builds a new activity from the same
        // intent and that Bundle, twice in a row.
        for (int turn = 0; turn < 2; turn++)
        {
            state = new Bundle();
            controller.saveInstanceState(state);
            controller = Robolectric.buildActivity(ActivityExhibitionHallMap.class, intent).setup(state);
        }
        map = (ImageSurfaceView) controller.get().findViewById(R.id.mapExhibitionHall);
        // An x of 1000 lies past the image, so the viewport stops where its right edge meets the
        // 600-wide image: 600 - 480 = 120 for a view 480 wide. Against the bundled 800-wide image
        // the answer would differ, so a match shows the file is still the one shown.
        map.setViewport(new Point(1000, 0));
        map.getViewport(viewport);
        assertEquals(600 - map.getWidth(), viewport.x);
    }
}
