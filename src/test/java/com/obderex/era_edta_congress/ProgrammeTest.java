/*
 * Tests of the programme menu, the session and poster lists, a session with its talks, a talk, the
 * programme PDF and my timeline. Most tests first call synced, which brings the backend online and
 * runs the splash so its sync fills the local database read by these screens. Navigation is
 * checked through the Intent each click records via TestData.nextStarted. The next screen is built
 * from that same Intent, so extras travel as the app would send them. Grid rows are read only
 * after the main looper idles, and the tall-screen qualifier keeps every row laid out as a child.
 * Timeline changes are read back through DatabaseHelper.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obderex.era_edta_congress.Activity.ActivityAdvancedFilter;
import com.obderex.era_edta_congress.Activity.ActivityCongressProgramme;
import com.obderex.era_edta_congress.Activity.ActivityMyTimeline;
import com.obderex.era_edta_congress.Activity.ActivityProgramAtaGlance;
import com.obderex.era_edta_congress.Activity.ActivitySession;
import com.obderex.era_edta_congress.Activity.ActivitySpeakerInformation;
import com.obderex.era_edta_congress.Activity.ActivityTalk;
import com.obderex.era_edta_congress.Activity.ActivityViewPosters;
import com.obderex.era_edta_congress.Activity.ActivityViewSessions;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Materials;
import com.obderex.era_edta_congress.Model.Sessions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The programme menu, the session and poster lists, a session, a talk, the programme at a glance and my timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that each grid shows all its rows
public class ProgrammeTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown()
    {
        Backend.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent)
    {
        // setup runs create, start and resume, so views are inflated and their listeners attached
        // before a test touches them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id)
    {
        // Takes a View, so it serves both an activity's decor view and a single grid row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row the grid shows at this position, once the main thread has laid it out. */
    private static View row(GridView grid, int position)
    {
        // Idling runs pending main-thread work such as the layout pass that creates grid children;
        // without it getChildAt can return null. The child index equals the adapter position only
        // while the grid is unscrolled, which the tall screen keeps true.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position);
    }

    private static int colour(View view)
    {
        // Works only when the background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The programme as the splash syncs it from the backend stand-in. */
    private static void synced() throws Exception
    {
        // Online comes first so the splash's sync can reach the backend; the Intent that launch
        // returns is dropped because only the synced database matters here.
        Backend.online();
        Backend.launch();
    }

    /** Types the words into the search box and presses the keyboard's search key. */
    private static void search(Activity screen, String words)
    {
        EditText box = screen.findViewById(R.id.editSearch);
        // Setting the text alone does not search; the editor action with IME_ACTION_SEARCH fires
        // the box's action listener as the keyboard's search key would.
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void programmeMenuTilesOpenTheirScreens()
    {
        ActivityCongressProgramme menu = open(ActivityCongressProgramme.class, new Intent());
        int[] tiles = {R.id.lytBtnScientificLectures, R.id.lytBtnProgramAtAGlance, R.id.lytBtnPosterSessions, R.id.lytBtnAdvancedFilter};
        String[] opened = new String[4];
        // Each tap records one Intent, which is taken off straight away, so opened[i] matches
        // tiles[i]; a tile that started nothing would make nextStarted yield the wrong entry.
        for (int i = 0; i < 4; i++)
        {
            TestData.tap(menu.findViewById(tiles[i]));
            opened[i] = TestData.nextStarted().getComponent().getClassName();
        }
        assertArrayEquals(new String[] {ActivityViewSessions.class.getName(), ActivityProgramAtaGlance.class.getName(),
                ActivityViewPosters.class.getName(), ActivityAdvancedFilter.class.getName()}, opened);
        assertEquals(Color.WHITE, colour(menu.findViewById(R.id.lytBtnAdvancedFilter)));
    }

    @Test
    public void sessionAndPosterListsShowSearchClearAndOpenASession() throws Exception
    {
        synced();
        ActivityViewSessions sessions = open(ActivityViewSessions.class, new Intent());
        GridView grid = sessions.findViewById(R.id.grdSessions);
        assertEquals(5, grid.getAdapter().getCount());
        View row = row(grid, 0);
        assertEquals("Opening plenary: progression of chronic kidney disease", text(row, R.id.txtSessionName));
        assertEquals("PL1", text(row, R.id.txtSessionNo));
        assertEquals("Auditorium", text(row, R.id.txtRoomName));
        // Time, end time and date are joined into one string so that one assertion covers all
        // three; the date text carries its own trailing full stop.
        assertEquals("14:00-15:30 31.05.2014.", text(row, R.id.txtTimeFrom) + "-" + text(row, R.id.txtTimeTo) + " " + text(row, R.id.txtDate));
        assertEquals(Color.parseColor("#b7dee8"), colour(row.findViewById(R.id.imgCatColor)));

        search(sessions, "transplantation");
        assertEquals(1, grid.getAdapter().getCount());
        // The clear button shows only while a query is active; clearing restores all five sessions
        // and hides it again.
        assertEquals(View.VISIBLE, sessions.findViewById(R.id.btnClearSearch).getVisibility());
        sessions.findViewById(R.id.btnClearSearch).performClick();
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.GONE, sessions.findViewById(R.id.btnClearSearch).getVisibility());

        row(grid, 0).performClick();
        Intent session = TestData.nextStarted();
        assertEquals(ActivitySession.class.getName(), session.getComponent().getClassName());
        // The list sends session id 1 and the origin "scientific"; the talk test checks that Back
        // returns to the session with these same extras.
        assertEquals(1, session.getIntExtra("session_id", 0));
        assertEquals("scientific", session.getStringExtra("from"));

        // The poster list reads the same synced data; its rows send origin "poster", here for
        // session 2.
        ActivityViewPosters posters = open(ActivityViewPosters.class, new Intent());
        GridView posterGrid = posters.findViewById(R.id.grdPosters);
        assertEquals(4, posterGrid.getAdapter().getCount());
        View poster = row(posterGrid, 0);
        assertEquals("Posters: biomarkers of acute kidney injury SP101 Poster Area Hall 1 31.05.", text(poster, R.id.txtSessionName) + " "
                + text(poster, R.id.txtSessionNo) + " " + text(poster, R.id.txtRoomName) + " " + text(poster, R.id.txtDate));
        search(posters, "dialysis");
        assertEquals(1, posterGrid.getAdapter().getCount());
        posters.findViewById(R.id.btnClearSearch).performClick();
        assertEquals(4, posterGrid.getAdapter().getCount());
        row(posterGrid, 0).performClick();
        Intent posterSession = TestData.nextStarted();
        assertEquals(2, posterSession.getIntExtra("session_id", 0));
        assertEquals("poster", posterSession.getStringExtra("from"));
    }

    /** Opens session 1 as its row in the scientific list does. */
    private ActivitySession openFirstSession()
    {
        GridView grid = open(ActivityViewSessions.class, new Intent()).findViewById(R.id.grdSessions);
        row(grid, 0).performClick();
        return open(ActivitySession.class, TestData.nextStarted());
    }

    @Test
    public void sessionShowsDetailsChairsTalksAndTogglesTimeline() throws Exception
    {
        synced();
        ActivitySession session = openFirstSession();
        assertEquals("ORAL PRESENTATIONS", text(session.getWindow().getDecorView(), R.id.txtSessionTitle));
        assertEquals("Chronic Kidney Disease (CKD): pathophysiology, epidemiology, prevention, progression",
                text(session.getWindow().getDecorView(), R.id.txtSessionDetailsCat));
        assertEquals("Auditorium", text(session.getWindow().getDecorView(), R.id.txtRoomName));
        assertEquals("14:00 15:30 31.05.2014.", text(session.getWindow().getDecorView(), R.id.txtSessionDetailsTimeFrom) + " "
                + text(session.getWindow().getDecorView(), R.id.txtSessionDetailsTimeTo) + " "
                + text(session.getWindow().getDecorView(), R.id.txtSessionDetailsDate));
        // Chairs are joined with a trailing separator, so one chair gives "Pieter Jansen, ".
        assertEquals("Pieter Jansen, ", text(session.getWindow().getDecorView(), R.id.txtSessionDetailsChairs));

        // The first click collapses the details panel and the second restores it.
        session.findViewById(R.id.tglDetailsInfo).performClick();
        assertEquals(View.GONE, session.findViewById(R.id.lytDetailsInfo).getVisibility());
        session.findViewById(R.id.tglDetailsInfo).performClick();
        assertEquals(View.VISIBLE, session.findViewById(R.id.lytDetailsInfo).getVisibility());

        GridView talks = session.findViewById(R.id.grdSessionDetailsTalkItems);
        assertEquals(2, talks.getAdapter().getCount());
        View talk = row(talks, 0);
        // The session's talk row shows the speaker surname first, while the talk screen shows
        // "Anna de Vries".
        assertEquals("Mechanisms of CKD progression de Vries Anna 14:00 14:30", text(talk, R.id.txtTalkName) + " "
                + text(talk, R.id.txtSessionDetailsTalkSpeaker) + " " + text(talk, R.id.txtSessionDetailsTalkFrom) + " "
                + text(talk, R.id.txtSessionDetailsTalkTo));

        // Ticking the box writes the timeline entry at once; 101 is the first talk's id, as the
        // talk_id extra below confirms.
        talk.findViewById(R.id.chkToTimeline).performClick();
        assertTrue(new DatabaseHelper(app).isItOnTimeline(101));
        talk.findViewById(R.id.chkToTimeline).performClick();
        assertFalse(new DatabaseHelper(app).isItOnTimeline(101));

        talk.performClick();
        Intent opened = TestData.nextStarted();
        assertEquals(ActivityTalk.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("talk_id", 0));
        assertEquals("Mechanisms of CKD progression", opened.getStringExtra("title"));
    }

    @Test
    public void talkShowsItsDetailsTogglesTimelineAndGoesBack() throws Exception
    {
        synced();
        row(openFirstSession().findViewById(R.id.grdSessionDetailsTalkItems), 0).performClick();
        ActivityTalk talk = open(ActivityTalk.class, TestData.nextStarted());
        View screen = talk.getWindow().getDecorView();
        assertEquals("Mechanisms of CKD progression", text(screen, R.id.txtTalkName));
        assertEquals("Anna de Vries", text(screen, R.id.txtSpeakerName));
        assertEquals("Opening plenary: progression of chronic kidney disease PL1 Auditorium", text(screen, R.id.txtSessionName) + " "
                + text(screen, R.id.txtSessionNumber) + " " + text(screen, R.id.txtRoomName));
        assertEquals("14:00 14:30 31.05.2014.", text(screen, R.id.txtSessionDetailsTimeFrom) + " "
                + text(screen, R.id.txtSessionDetailsTimeTo) + " " + text(screen, R.id.txtSessionDetailsDate));
        assertEquals(View.VISIBLE, talk.findViewById(R.id.lytTalkAvailAsEmat).getVisibility());
        assertEquals(View.VISIBLE, talk.findViewById(R.id.lytTalkAvailAsNDT).getVisibility());
        assertEquals("Add to timeline", text(screen, R.id.txtAddRemoveTimeline));

        // The label and the database follow the checkbox together: ticked gives "Remove from
        // timeline" and an entry, unticked gives the opposite.
        talk.findViewById(R.id.chkToTimeline).performClick();
        assertEquals("Remove from timeline", text(screen, R.id.txtAddRemoveTimeline));
        assertTrue(new DatabaseHelper(app).isItOnTimeline(101));
        talk.findViewById(R.id.chkToTimeline).performClick();
        assertEquals("Add to timeline", text(screen, R.id.txtAddRemoveTimeline));
        assertFalse(new DatabaseHelper(app).isItOnTimeline(101));

        // Back rebuilds the session Intent from the talk's extras, so session 1 opens again with
        // origin "scientific".
        TestData.tap(talk.findViewById(R.id.lytBack));
        Intent back = TestData.nextStarted();
        assertEquals(ActivitySession.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("session_id", 0));
        assertEquals("scientific", back.getStringExtra("from"));
    }

    @Test
    public void programmeAtAGlanceCopiesThePdfOnceAndHandsItToAViewer() throws Exception
    {
        File pdf = new File(Environment.getExternalStorageDirectory(), "obderex/eraedta2014/program_at_a_glance.pdf");
        // Opening the screen copies the PDF asset to external storage and starts an ACTION_VIEW
        // Intent of type application/pdf for that file.
        open(ActivityProgramAtaGlance.class, new Intent());
        Intent viewer = TestData.nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(pdf.getPath(), viewer.getData().getPath());
        try (InputStream asset = app.getAssets().open("program_at_a_glance.pdf"))
        {
            // The copy must equal the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pdf.toPath()));
        }

        long copied = pdf.lastModified();
        // The file is backdated by 60000 ms; if reopening rewrote it, the timestamp would change,
        // so equality below shows an existing file is left alone.
        pdf.setLastModified(copied - 60000);
        open(ActivityProgramAtaGlance.class, new Intent());
        assertEquals(pdf.getPath(), TestData.nextStarted().getData().getPath());
        assertEquals(copied - 60000, pdf.lastModified());

        // with no PDF viewer on the device the screen stays, whether the file is there or copied first
        shadowOf(app).checkActivities(true);
        open(ActivityProgramAtaGlance.class, new Intent());
        pdf.delete();
        open(ActivityProgramAtaGlance.class, new Intent());
        assertTrue(pdf.exists());
    }

    @Test
    public void sessionsAndMaterialsReadBackWithTheirRoomAndStatus() throws Exception
    {
        synced();
        Sessions first = new DatabaseHelper(app).getAllSessions().get(0);
        assertEquals(1, first.getSession_id());
        assertEquals(1, first.getVenue_id());   // the Auditorium
        // Both read paths, the full material list and the lookup for talk 101, must give the same
        // status and size.
        for (Materials slides : new Materials[] {new DatabaseHelper(app).getAllMaterials().get(0), new DatabaseHelper(app).getThatMaterial(101).get(0)})
        {
            assertEquals(1, slides.getStatus());
            // The three-argument assertEquals compares as double with zero tolerance, so the size
            // must match exactly.
            assertEquals(675, slides.getFile_size(), 0);   // the bytes of SL101's file as the backend serves it
        }
    }

    @Test
    public void myTimelineListsTalksAddedFromSessionTalkAndSpeakerAndOpensThem() throws Exception
    {
        synced();
        // from a session: talk 102; from its talk screen: talk 101; from the speaker Anna de Vries: talk 110
        GridView talks = openFirstSession().findViewById(R.id.grdSessionDetailsTalkItems);
        // Row 1 adds talk 102 straight from the session list, and row 0 then opens talk 101 to add
        // it from the talk screen.
        row(talks, 1).findViewById(R.id.chkToTimeline).performClick();
        row(talks, 0).performClick();
        open(ActivityTalk.class, TestData.nextStarted()).findViewById(R.id.chkToTimeline).performClick();
        // The speaker screen gets the extras a speakers list would send: speaker 1 and origin
        // "speakers".
        Intent speaker = new Intent().putExtra("speaker_id", 1).putExtra("from", "speakers");
        GridView speakerTalks = open(ActivitySpeakerInformation.class, speaker).findViewById(R.id.grdTalks);
        row(speakerTalks, 1).findViewById(R.id.chkToTimeline).performClick();

        ActivityMyTimeline timeline = open(ActivityMyTimeline.class, new Intent());
        GridView items = timeline.findViewById(R.id.grdMyTimelineItems);
        // All three entries appear, whichever screen added them, in the order talk 101, talk 102,
        // then the speaker's talk in S4.1.
        assertEquals(3, items.getAdapter().getCount());
        View first = row(items, 0);
        assertEquals("Mechanisms of CKD progression PL1 Auditorium 14:00-14:30", text(first, R.id.txtTalkName) + " "
                + text(first, R.id.txtSessionNo) + " " + text(first, R.id.txtRoomName) + " " + text(first, R.id.txtTimeFrom)
                + "-" + text(first, R.id.txtTimeTo));
        assertEquals("New therapeutic targets in CKD", text(row(items, 1), R.id.txtTalkName));
        View last = row(items, 2);
        assertEquals("Home haemodialysis in practice S4.1 Elicium 1", text(last, R.id.txtTalkName) + " "
                + text(last, R.id.txtSessionNo) + " " + text(last, R.id.txtRoomName));
        assertEquals(Color.parseColor("#b1a0c7"), colour(last.findViewById(R.id.imgCatColor)));

        row(items, 0).performClick();
        Intent opened = TestData.nextStarted();
        assertEquals(ActivityTalk.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("talk_id", 0));
        // The origin "my_timeline" is what sends Back on the talk screen to the timeline instead
        // of to the session.
        assertEquals("my_timeline", opened.getStringExtra("talk_from"));
        TestData.tap(open(ActivityTalk.class, opened).findViewById(R.id.lytBack));
        assertEquals(ActivityMyTimeline.class.getName(), TestData.nextStarted().getComponent().getClassName());
    }
}
