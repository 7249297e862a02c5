package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** News feed with its article screen, the Twitter timeline, and the webcast screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTwitterWebcastTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown()
    {
        Backend.stop();
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int id)
    {
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    /** Starts the Twitter screen and returns what it printed. */
    private static String twitterOutput(Activity[] started)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            started[0] = Robolectric.buildActivity(ActivityTwitter.class).setup().get();
        }
        finally
        {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void newsListsFeedItemsOpensArticleAndGoesBack() throws Exception
    {
        Backend.online();
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, news.findViewById(R.id.txtNoNet).getVisibility());
        ListView list = news.findViewById(R.id.lstNews);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Poster prizes announced", ((TextView) row.findViewById(R.id.txtNews)).getText().toString());
        assertEquals("http://congress-news.example/2014/poster-prizes", ((TextView) row.findViewById(R.id.txtNewsURL)).getText().toString());

        row.performClick();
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
        System.setProperty("congress.news", "http://127.0.0.1:9/news/rss");
        ActivityNews news = Robolectric.buildActivity(ActivityNews.class).setup().get();

        assertEquals(View.GONE, news.findViewById(R.id.txtNoNet).getVisibility());
        assertEquals(0, ((ListView) news.findViewById(R.id.lstNews)).getAdapter().getCount());
    }

    @Test
    public void twitterOnlinePrintsTimelineFromBackend() throws Exception
    {
        Backend.online();
        Activity[] twitter = new Activity[1];
        String printed = twitterOutput(twitter);

        assertTrue(printed, printed.contains("Showing home timeline."));
        assertTrue(printed, printed.contains("ERA-EDTA:Don't miss the dialysis outcome posters in Hall 1 until 17:30. #ERAEDTA14"));
        assertTrue(printed, printed.contains("Nephro News:Great turnout at the renal anaemia symposium in the Forum."));
        assertEquals("Twitter", text(twitter[0], R.id.txtTitle));
        TestData.tap(twitter[0].findViewById(R.id.btnHome));
        assertEquals(ActivityHome.class.getName(), shadowOf(twitter[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twitterOfflineShowsConnectionMessage()
    {
        Backend.offline();
        Activity[] twitter = new Activity[1];
        String printed = twitterOutput(twitter);

        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(message);
        assertEquals("Internet Connection Error. please connect to working Internet connection",
                ((TextView) message.findViewById(R.id.txtMessage)).getText().toString());
        assertTrue(printed, !printed.contains("Showing home timeline."));
    }

    @Test
    public void twitterTimelineErrorStillSetsUpScreen() throws Exception
    {
        Backend.online();
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:9/");
        Activity[] twitter = new Activity[1];
        String printed = twitterOutput(twitter);

        assertTrue(printed, !printed.contains("Showing home timeline."));
        assertEquals("Twitter", text(twitter[0], R.id.txtTitle));
    }

    @Test
    public void webcastLoadsStreamOfTalkCode()
    {
        Intent intent = new Intent(app, ActivityWebcast.class).putExtra("webcast_code", "WC101");
        ActivityWebcast webcast = Robolectric.buildActivity(ActivityWebcast.class, intent).setup().get();
        assertEquals("Webcast", text(webcast, R.id.txtTitle));
        assertEquals("http://webcast.example/play/2014/WC101", loaded(webcast, R.id.wvHostCity));

        ActivityWebcast1 fixed = Robolectric.buildActivity(ActivityWebcast1.class).setup().get();
        assertEquals("http://webcast.example/play/2014/677200", loaded(fixed, R.id.wVWebcast));
    }

    @Test
    public void webcastCodeNullGivesCodeZero()
    {
        Intent intent = new Intent(app, ActivityWebcast.class).putExtra("webcast_code", "null");
        ActivityWebcast webcast = Robolectric.buildActivity(ActivityWebcast.class, intent).setup().get();
        assertEquals("http://webcast.example/play/2014/0", loaded(webcast, R.id.wvHostCity));
    }
}
