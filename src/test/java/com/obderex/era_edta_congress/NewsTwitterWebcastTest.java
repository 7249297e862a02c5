/*
 * Robolectric tests of the news feed and its article screen, the Twitter timeline and the webcast
 * screens. Each test chooses Backend.online or Backend.offline before it builds a screen.
 * Background loads are polled with Backend.await, and the main looper is then idled so that list
 * rows exist. mainThreadRefusesNetwork replaces the JVM-wide proxy selector, so tearDown both
 * stops the backend and puts back the selector captured at class load.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obderex.era_edta_congress.Activity.ActivityHome;
import com.obderex.era_edta_congress.Activity.ActivityNews;
import com.obderex.era_edta_congress.Activity.ActivityNewsWebView;
import com.obderex.era_edta_congress.Activity.ActivityTwitter;
import com.obderex.era_edta_congress.Activity.ActivityWebcast;
import com.obderex.era_edta_congress.Activity.ActivityWebcast1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** News feed with its article screen, the Twitter timeline, and the webcast screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTwitterWebcastTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured once when the class loads, before any test installs its own selector, so tearDown
     * restores the JVM's original rather than a previous test's replacement.
     */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();

    @After
    public void tearDown()
    {
        Backend.stop();
        ProxySelector.setDefault(PROXIES);
    }

    /** As on a device, an HTTP connection made on the main thread throws. */
    private static void mainThreadRefusesNetwork()
    {
        // Connections that consult the default ProxySelector ask it for a route before connecting,
        // so throwing here fails any request made on the main looper's thread, while background
        // threads get a direct connection. A test passes only if the screen does its network work
        // off the main thread.
        ProxySelector.setDefault(new ProxySelector()
        {
            @Override
            public List<Proxy> select(URI uri)
            {
                if (Looper.getMainLooper().isCurrentThread())
                {
                    throw new NetworkOnMainThreadException();
                }
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e)
            {
            }
        });
    }

    private static String text(Activity activity, int id)
    {
        // Assumes the id belongs to a TextView; any other view type gives a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int id)
    {
        // The shadow reports the URL last passed to loadUrl; no page is fetched, so this shows
        // which address the screen chose.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    /** Starts the Twitter screen and returns what it printed (out and err), waiting for the awaited text if one is given. */
    private static String twitterOutput(Activity[] started, String awaited) throws InterruptedException
    {
        // Both streams are saved so they can be restored; everything printed while the screen
        // starts ends up in one buffer.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // This must follow setOut: System.out already refers to the capturing stream here, so err
        // is captured into the same buffer, with its lines interleaved in order.
        System.setErr(System.out);
        try
        {
            started[0] = Robolectric.buildActivity(ActivityTwitter.class).setup().get();
            // With no awaited text, only what setup printed synchronously is returned, which suits
            // the offline case where nothing runs in the background.
            if (awaited != null)
            {
                // Capture stays installed until the background work prints the awaited text;
                // restoring the streams earlier would lose the timeline lines.
                Backend.await(() -> printed.toString(StandardCharsets.UTF_8).contains(awaited));
            }
        }
        finally
        {
            // Restored in finally, so a failing setup or timed-out wait does not leave later tests
            // writing into a dead buffer.
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void newsListsFeedItemsOpensArticleAndGoesBack() throws Exception
    {
        // Online is chosen before the screen is built, and network on the main thread is refused,
        // so the feed must be fetched in the background.
        Backend.online();
        mainThreadRefusesNetwork();
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();
        ListView list = news.findViewById(R.id.lstNews);
        // A non-null adapter means the feed task has finished; idling afterwards lets the ListView
        // lay out the rows that getChildAt reads.
        Backend.await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, news.findViewById(R.id.txtNoNet).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Poster prizes announced", ((TextView) row.findViewById(R.id.txtNews)).getText().toString());
        assertEquals("http://congress-news.example/2014/poster-prizes", ((TextView) row.findViewById(R.id.txtNewsURL)).getText().toString());

        row.performClick();
        // The shadow only records the started Intent, so the article screen is built by hand from
        // that same Intent and its extras.
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(ActivityNewsWebView.class.getName(), article.getComponent().getClassName());
        ActivityNewsWebView page = Robolectric.buildActivity(ActivityNewsWebView.class, article).setup().get();
        assertEquals("News", text(page, R.id.txtTitle));
        assertEquals("http://congress-news.example/2014/poster-prizes", loaded(page, R.id.wvHostCity));

        TestData.tap(page.findViewById(R.id.lytBack));
        assertEquals(ActivityNews.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsOfflineShowsNoConnectionText()
    {
        // Offline the screen shows its message and never sets an adapter, unlike a failed feed,
        // which leaves the message hidden and sets an empty one.
        Backend.offline();
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();

        assertEquals(View.VISIBLE, news.findViewById(R.id.txtNoNet).getVisibility());
        assertEquals("No internet connection", text(news, R.id.txtNoNet));
        assertEquals(null, ((ListView) news.findViewById(R.id.lstNews)).getAdapter());
    }

    @Test
    public void newsFeedThatFailsLeavesAnEmptyList() throws Exception
    {
        Backend.online();
        // Points the feed at a local address where this test expects the request to fail; the
        // screen must still finish with an adapter.
        System.setProperty("congress.news", "http://127.0.0.1:9/news/rss");
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();
        ListView list = news.findViewById(R.id.lstNews);
        // The await result is asserted so that a timeout fails here instead of as a
        // NullPointerException on the adapter below.
        assertTrue(Backend.await(() -> list.getAdapter() != null));

        assertEquals(View.GONE, news.findViewById(R.id.txtNoNet).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void twitterOnlinePrintsTimelineFromBackend() throws Exception
    {
        Backend.online();
        mainThreadRefusesNetwork();
        Activity[] twitter = new Activity[1];
        // Waiting for the second tweet ensures the whole timeline has been printed before the
        // checks run.
        String printed = twitterOutput(twitter, "Nephro News:Great turnout at the renal anaemia symposium in the Forum.");

        assertTrue(printed, printed.contains("Showing home timeline."));
        assertTrue(printed, printed.contains("ERA-EDTA:Don't miss the dialysis outcome posters in Hall 1 until 17:30. #ERAEDTA14"));
        assertTrue(printed, printed.contains("Nephro News:Great turnout at the renal anaemia symposium in the Forum."));
        assertEquals("Twitter", text(twitter[0], R.id.txtTitle));
        TestData.tap(twitter[0].findViewById(R.id.btnHome));
        assertEquals(ActivityHome.class.getName(), shadowOf(twitter[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twitterOfflineShowsConnectionMessage() throws Exception
    {
        Backend.offline();
        Activity[] twitter = new Activity[1];
        // No text is awaited: offline, the error dialog is shown during setup and nothing is
        // expected in the background.
        String printed = twitterOutput(twitter, null);

        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(message);
        assertEquals("Internet Connection Error. please connect to working Internet connection",
                ((TextView) message.findViewById(R.id.txtMessage)).getText().toString());
        // The timeline marker is absent, so no timeline request was made offline.
        assertTrue(printed, !printed.contains("Showing home timeline."));
    }

    @Test
    public void twitterTimelineErrorStillSetsUpScreen() throws Exception
    {
        Backend.online();
        // Sends the Twitter library's REST calls to a local address where they fail; the awaited
        // text is the exception name the screen prints, and the title must still be set.
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:9/");
        Activity[] twitter = new Activity[1];
        String printed = twitterOutput(twitter, "TwitterException");

        assertTrue(printed, !printed.contains("Showing home timeline."));
        assertEquals("Twitter", text(twitter[0], R.id.txtTitle));
    }

    @Test
    public void webcastLoadsStreamOfTalkCode()
    {
        // The talk's webcast code taken from the extra is appended to the player address, so WC101
        // gives the URL asserted below.
        Intent intent = new Intent(app, ActivityWebcast.class).putExtra("webcast_code", "WC101");
        ActivityWebcast webcast = Robolectric.buildActivity(ActivityWebcast.class, intent).setup().get();
        assertEquals("Webcast", text(webcast, R.id.txtTitle));
        assertEquals("http://webcast.example/play/2014/WC101", loaded(webcast, R.id.wvHostCity));

        ActivityWebcast1 fixed = Robolectric.buildActivity(ActivityWebcast1.class).setup().get();
        // Built with no extras, this screen loads code 677200.
        assertEquals("http://webcast.example/play/2014/677200", loaded(fixed, R.id.wVWebcast));
    }

    @Test
    public void webcastCodeNullGivesCodeZero()
    {
        // The extra is the four-letter text "null", not a missing extra, and the screen maps it to
        // code 0 in the URL.
        Intent intent = new Intent(app, ActivityWebcast.class).putExtra("webcast_code", "null");
        ActivityWebcast webcast = Robolectric.buildActivity(ActivityWebcast.class, intent).setup().get();
        assertEquals("http://webcast.example/play/2014/0", loaded(webcast, R.id.wvHostCity));
    }

    @Test
    public void webcastLeftAndReturnedToShowsAgainAndIsReleasedWithTheScreen()
    {
        Intent intent = new Intent(app, ActivityWebcast.class).putExtra("webcast_code", "WC101");
        ActivityController<ActivityWebcast> screen = Robolectric.buildActivity(ActivityWebcast.class, intent).setup();
        WebView web = screen.get().findViewById(R.id.wvHostCity);

        // A full leave-and-return cycle must keep the WebView visible and undestroyed, or the
        // stream would be gone when the user comes back.
        screen.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(shadowOf(web).wasDestroyCalled());
        // Only destroying the screen releases the WebView, as the shadow's destroy flag shows.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
