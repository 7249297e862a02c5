/*
 * Robolectric tests that open the speaker and exhibitor screens over synced programme data and
 * check the rows, search, timeline toggles and navigation they produce. Each test first calls
 * sync, so the screens read what the launch put into SQLite. After each test, tearDown stops the
 * backend. grid forces a layout so that rows exist as child views. TestData.tap and
 * TestData.nextStarted read back which activity a click started.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Activity.ActivityExhibitor;
import com.obderex.era_edta_congress.Activity.ActivityExhibitors;
import com.obderex.era_edta_congress.Activity.ActivityHome;
import com.obderex.era_edta_congress.Activity.ActivitySpeakerInformation;
import com.obderex.era_edta_congress.Activity.ActivitySpeakers;
import com.obderex.era_edta_congress.Activity.ActivityTalk;
import com.obderex.era_edta_congress.Helper.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speakers with search, speaker information with the timeline toggle, exhibitors with their logos and the exhibitor screen. */
@RunWith(RobolectricTestRunner.class)
public class SpeakersExhibitorsTest
{
    /**
     * Context for the hand-built intents and for opening DatabaseHelper directly, so timeline
     * state is read from the database rather than from the widgets.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown()
    {
        // Every test starts the backend through sync, so stopping it after each test stops state
        // carrying into the next one.
        Backend.stop();
    }

    /** The stand-in's programme, synced into SQLite by the splash. */
    private static void sync() throws Exception
    {
        Backend.online();
        // online comes before launch, so the backend is reachable when the launch syncs.
        Backend.launch();
    }

    /** The grid laid out tall enough that every row is a child view. */
    private static GridView grid(Activity activity, int id)
    {
        GridView grid = activity.findViewById(id);
        // A GridView only creates child views for positions inside its laid-out height, so without
        // an exact measure and layout getChildCount would be zero or short. 4000 pixels leaves
        // room for all six speaker rows. Callers call grid again after each search because the
        // rows are rebuilt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid;
    }

    private static String text(View view, int id)
    {
        // Throws if the id is missing or is not a TextView, which fails the test at that point.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** True when the image view shows a bitmap in the given colour (the stand-in's logos are solid). */
    private static boolean shows(ImageView view, String colour)
    {
        Drawable drawable = view.getDrawable();
        // Only the top-left pixel is sampled, which is enough for solid logos. A missing drawable
        // or one that is not a bitmap gives false.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == Color.parseColor(colour);
    }

    private static void search(EditText edit, String text)
    {
        edit.setText(text);
        // Filtering runs on the search editor action. The tests show that emptying the box by
        // tapping it leaves the results unchanged.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String tapOpens(View view)
    {
        TestData.tap(view);
        Intent next = TestData.nextStarted();
        // Null when nothing was started, so the caller's assertEquals reports a mismatch instead
        // of throwing a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    private ActivitySpeakerInformation speakerInformation(int speakerId)
    {
        // With from set to speakers, the left bar button leads back to ActivitySpeakers, as
        // barsLeadBackToTheListsAndHome checks.
        Intent intent = new Intent(app, ActivitySpeakerInformation.class).putExtra("speaker_id", speakerId).putExtra("from", "speakers");
        // setup drives the activity through create, start and resume, so its views are inflated
        // and filled before they are inspected.
        return Robolectric.buildActivity(ActivitySpeakerInformation.class, intent).setup().get();
    }

    @Test
    public void speakersListSearchClearAndOpenSpeaker() throws Exception
    {
        sync();
        ActivitySpeakers speakers = Robolectric.buildActivity(ActivitySpeakers.class).setup().get();
        GridView list = grid(speakers, R.id.grdSpeakers);
        assertEquals(6, list.getChildCount());
        assertEquals("Bianchi", text(list.getChildAt(0), R.id.txtSpeakerLastName));
        assertEquals("Elena", text(list.getChildAt(0), R.id.txtSpeakerName));
        // Anna de Vries gives two talks and chairs a session: the chair role is not counted.
        assertEquals("de Vries", text(list.getChildAt(5), R.id.txtSpeakerLastName));
        assertEquals("2", text(list.getChildAt(5), R.id.speakerPresentationNo));

        Button clear = speakers.findViewById(R.id.btnClearSearch);
        search(speakers.findViewById(R.id.editSearch), "vries");
        // The search replaced the rows, so the grid is laid out again before counting. Only Anna
        // de Vries matches vries.
        list = grid(speakers, R.id.grdSpeakers);
        assertEquals(1, list.getChildCount());
        assertEquals("Anna", text(list.getChildAt(0), R.id.txtSpeakerName));
        assertEquals(View.VISIBLE, clear.getVisibility());

        TestData.tap(clear);
        list = grid(speakers, R.id.grdSpeakers);
        assertEquals(6, list.getChildCount());
        assertEquals(View.GONE, clear.getVisibility());

        // Row 5 is de Vries, so the started intent carries speaker_id 1. That is the id
        // speakerInformation(1) uses in the next test.
        list.getChildAt(5).performClick();
        Intent next = TestData.nextStarted();
        assertEquals(ActivitySpeakerInformation.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("speaker_id", 0));
    }

    @Test
    public void speakerInformationShowsTalksTogglesTimelineAndOpensTalk() throws Exception
    {
        sync();
        ActivitySpeakerInformation info = speakerInformation(1);
        // The full name is shown as last name, then first name.
        assertEquals("de Vries Anna", text(info.getWindow().getDecorView(), R.id.speakerName));
        GridView talks = grid(info, R.id.grdTalks);
        assertEquals(2, talks.getChildCount());
        View row = talks.getChildAt(0);
        assertEquals("Mechanisms of CKD progression", text(row, R.id.txtTalkName));
        assertEquals("Opening plenary: progression of chronic kidney disease", text(row, R.id.txtSessionName));
        assertEquals("14:00", text(row, R.id.txtSessionDetailsTalkFrom));
        assertEquals("14:30", text(row, R.id.txtSessionDetailsTalkTo));

        // 101 is this row's talk id, the same id later sent as talk_id when the row is clicked.
        row.findViewById(R.id.chkToTimeline).performClick();
        assertTrue(new DatabaseHelper(app).isItOnTimeline(101));
        // Back on the screen later, the talk shows as on the timeline; a second tap removes it.
        ToggleButton toggle = grid(speakerInformation(1), R.id.grdTalks).getChildAt(0).findViewById(R.id.chkToTimeline);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(new DatabaseHelper(app).isItOnTimeline(101));

        // The row from the first instance is still clickable and opens ActivityTalk with that
        // row's talk and session name.
        row.performClick();
        Intent next = TestData.nextStarted();
        assertEquals(ActivityTalk.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("talk_id", 0));
        assertEquals("Opening plenary: progression of chronic kidney disease", next.getStringExtra("session_name"));
    }

    @Test
    public void exhibitorsListWithLogosOpensExhibitorScreen() throws Exception
    {
        sync();
        ActivityExhibitors exhibitors = Robolectric.buildActivity(ActivityExhibitors.class).setup().get();
        GridView list = grid(exhibitors, R.id.grdExhibitorItems);
        // The inactive exhibitor is left out.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Dialysis Systems Inc.", text(row, R.id.txtExhibitorName));
        // The logo check goes to Backend.await instead of being asserted once, and the test
        // asserts the boolean it returns.
        assertTrue(Backend.await(() -> shows(row.findViewById(R.id.imgExhibitorsLogo), "#d62728")));

        row.performClick();
        Intent next = TestData.nextStarted();
        assertEquals(ActivityExhibitor.class.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent shows that the list row passes every field
        // the exhibitor screen displays.
        ActivityExhibitor exhibitor = Robolectric.buildActivity(ActivityExhibitor.class, next).setup().get();
        View screen = exhibitor.getWindow().getDecorView();
        assertEquals("Dialysis Systems Inc.", text(screen, R.id.txtExhibitorName));
        assertEquals("Home haemodialysis systems.", text(screen, R.id.txtExhibitorDesc));
        LinearLayout booths = exhibitor.findViewById(R.id.lytBooths);
        assertEquals(1, booths.getChildCount());
        // Each booth code is shown with a Booth prefix, one button per booth.
        assertEquals("Booth C21", ((Button) booths.getChildAt(0)).getText().toString());
        assertTrue(Backend.await(() -> shows(exhibitor.findViewById(R.id.imgExhibitorLogo), "#d62728")));
        TestData.tap(exhibitor.findViewById(R.id.btnHome));
        assertEquals(ActivityHome.class.getName(), TestData.nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchRulesEmptyTextAndAnyWordMatches() throws Exception
    {
        sync();
        ActivitySpeakers speakers = Robolectric.buildActivity(ActivitySpeakers.class).setup().get();
        EditText edit = speakers.findViewById(R.id.editSearch);
        Button clear = speakers.findViewById(R.id.btnClearSearch);

        // Any word may match a first or last name, in any case.
        search(edit, "ROSSI pieter");
        GridView list = grid(speakers, R.id.grdSpeakers);
        assertEquals(2, list.getChildCount());
        assertEquals("Jansen", text(list.getChildAt(0), R.id.txtSpeakerLastName));
        assertEquals("Rossi", text(list.getChildAt(1), R.id.txtSpeakerLastName));

        // Tapping the search box empties it and leaves the results.
        edit.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(2, grid(speakers, R.id.grdSpeakers).getChildCount());

        // Searching for nothing hides the clear button and keeps the list.
        search(edit, "");
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(2, grid(speakers, R.id.grdSpeakers).getChildCount());
    }

    @Test
    public void boothsSeparatedByCommasBecomeOneButtonEach() throws Exception
    {
        sync();
        // The booth extra B03, B04 is split at the comma and the space after it is dropped, which
        // gives Booth B03 and Booth B04.
        Intent intent = new Intent(app, ActivityExhibitor.class).putExtra("exhibitor_id", 2).putExtra("exhibitor_name", "RenalPharm")
                .putExtra("exhibitor_logo", "renalpharm.png").putExtra("exhibitor_desc", "Treatments.").putExtra("exhibitor_booth", "B03, B04")
                .putExtra("exhibitor_website", "http://renalpharm.example");
        LinearLayout booths = Robolectric.buildActivity(ActivityExhibitor.class, intent).setup().get().findViewById(R.id.lytBooths);
        assertEquals(2, booths.getChildCount());
        assertEquals("Booth B03", ((Button) booths.getChildAt(0)).getText().toString());
        assertEquals("Booth B04", ((Button) booths.getChildAt(1)).getText().toString());
        // The second booth button has view id 2, so changing how booth buttons get their ids
        // breaks this line.
        assertEquals(2, booths.getChildAt(1).getId());
    }

    @Test
    public void barsLeadBackToTheListsAndHome() throws Exception
    {
        sync();
        // On both list screens, lytBackToHome leads to ActivityHome.
        assertEquals(ActivityHome.class.getName(), tapOpens(Robolectric.buildActivity(ActivitySpeakers.class).setup().get().findViewById(R.id.lytBackToHome)));
        ActivitySpeakerInformation info = speakerInformation(2);
        // The speaker screen was opened from speakers, so its left button returns to
        // ActivitySpeakers while its right button goes home.
        assertEquals(ActivitySpeakers.class.getName(), tapOpens(info.findViewById(R.id.btnLeft)));
        assertEquals(ActivityHome.class.getName(), tapOpens(info.findViewById(R.id.btnRight)));
        assertEquals(ActivityHome.class.getName(), tapOpens(Robolectric.buildActivity(ActivityExhibitors.class).setup().get().findViewById(R.id.lytBackToHome)));
    }
}
