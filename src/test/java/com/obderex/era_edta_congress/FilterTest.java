/*
 * Drives the advanced filter and its child filter screens under Robolectric, then checks the
 * stored filter preferences, the summaries the filter shows and the sessions a search lists. Each
 * test gets a fresh AppPreferences and a launched Backend, and tearDown stops that Backend. The
 * helpers open a screen by building the activity and draining the main looper. They tap a filter
 * row, follow the Intent that tap started into the child screen, toggle grid rows there and
 * accept, which must return to the advanced filter. The filter state lives in AppPreferences, so
 * every call to filter() builds a new advanced filter that reads what the earlier screens stored.
 */
package com.obderex.era_edta_congress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obderex.era_edta_congress.Activity.ActivityAdvancedFilter;
import com.obderex.era_edta_congress.Activity.ActivityFilterPresentationType;
import com.obderex.era_edta_congress.Activity.ActivityFilterRoom;
import com.obderex.era_edta_congress.Activity.ActivityFilterSessionCategory;
import com.obderex.era_edta_congress.Activity.ActivityFilterSessionNo;
import com.obderex.era_edta_congress.Activity.ActivityFilterSpeaker;
import com.obderex.era_edta_congress.Activity.ActivityFilterTime;
import com.obderex.era_edta_congress.Activity.ActivityFilterViewSessions;
import com.obderex.era_edta_congress.Helper.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The advanced filter, its filter screens and the list of the sessions it finds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that each grid shows all its rows
public class FilterTest
{
    /**
     * The Robolectric application, used as the Context for every AppPreferences instance the tests
     * create.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception
    {
        // The instance itself is discarded. It is created with this context before any of the
        // static AppPreferences calls the tests make.
        new AppPreferences(app);
        // Runs in this order before every test; the stop in tearDown pairs with launch.
        Backend.online();
        Backend.launch();
    }

    @After
    public void tearDown()
    {
        // Stops the Backend launched in setUp, so each test launches its own.
        Backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible. Idling the
     * main looper then runs anything the activity posted there before the caller reads its views.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent)
    {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Always a new advanced filter, so it shows whatever the preferences hold at that moment
     * rather than state kept in an earlier instance.
     */
    private ActivityAdvancedFilter filter()
    {
        return open(ActivityAdvancedFilter.class, new Intent());
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of the advanced filter, toggles the given rows on the screen it opens, and accepts. */
    private void choose(int filterRow, int grid, int toggle, int... rows)
    {
        // The tap on the filter row is expected to start the child screen. nextStarted hands back
        // that Intent, and the Intent's component decides which activity is built, so the caller
        // never names it.
        TestData.tap(filter().findViewById(filterRow));
        Intent opened = TestData.nextStarted();
        Activity screen = open(screenClass(opened), opened);
        // Each row is a child position in the grid as laid out, which is why the class asks for a
        // tall screen: a row outside the drawn part would make getChildAt return null.
        for (int row : rows)
        {
            ((GridView) screen.findViewById(grid)).getChildAt(row).findViewById(toggle).performClick();
        }
        // Accepting must start the advanced filter again, and the assertion fails the test if
        // accept opened some other screen.
        TestData.tap(screen.findViewById(R.id.lytAccept));
        assertEquals(ActivityAdvancedFilter.class.getName(), TestData.nextStarted().getComponent().getClassName());
    }

    /**
     * The cast is unchecked, so any class name found in the Intent is taken as an Activity type.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent)
    {
        try
        {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            // A name that does not resolve becomes an AssertionError, so the test fails without
            // declaring the checked exception.
            throw new AssertionError(e);
        }
    }

    /** Opens the filter screen without changing anything and accepts it, then once more as after coming back to it. */
    private void acceptUnchanged(Class<? extends Activity> screen)
    {
        // A bare Intent with no extras, as if the screen were opened fresh.
        Activity opened = open(screen, new Intent());
        TestData.tap(opened.findViewById(R.id.lytAccept));
        // The second accept is made on the same instance, so a repeated accept must also leave the
        // dependent filters alone.
        TestData.tap(opened.findViewById(R.id.lytAccept));
    }

    /**
     * Walks every filter once, in chain order: type, day, time, category, session number, room,
     * speaker and e-materials. It then checks each summary and the single search hit, and checks
     * that reset clears every preference so the next search lists all nine sessions.
     */
    @Test
    public void advancedFilterChoosesOnItsScreensShowsSummariesSearchesAndResets()
    {
        // The presentation type is chosen by hand rather than with choose because its screen has
        // named toggles instead of a grid.
        TestData.tap(filter().findViewById(R.id.lytPresentationType));
        ActivityFilterPresentationType types = open(ActivityFilterPresentationType.class, TestData.nextStarted());
        TestData.tap(types.findViewById(R.id.Lecture));
        TestData.tap(types.findViewById(R.id.lytAccept));
        assertEquals(ActivityAdvancedFilter.class.getName(), TestData.nextStarted().getComponent().getClassName());

        // The day and e-materials toggles live on the advanced filter itself. A throwaway instance
        // is enough, because the click is written to the preferences, as the later checks on a new
        // instance show.
        filter().findViewById(R.id.tglDay2).performClick();                        // 01-06: sessions 3 and 4
        choose(R.id.lytTime, R.id.grdTimes, R.id.tglFilterTime, 0);                 // 08:30
        choose(R.id.lytSessionCat, R.id.grdCats, R.id.tglCategory, 0);              // Kidney Transplantation
        choose(R.id.lytSessionNo, R.id.grdFilterSessionNo, R.id.tglFilterSesNo, 0); // S2.1
        choose(R.id.lytRoom, R.id.grdFilterRoom, R.id.tglFilterSesNo, 0);           // Elicium 1
        choose(R.id.lytSpeaker, R.id.grdFilterSpeakers, R.id.tglFilterSesNo, 1);    // Pieter Jansen of talk 105
        filter().findViewById(R.id.tglEmatAvailable).performClick();

        // A new instance after all the choices, so the summaries below come from the stored
        // preferences alone.
        ActivityAdvancedFilter filter = filter();
        assertEquals("Lecture", text(filter, R.id.txtPType));
        assertTrue(((ToggleButton) filter.findViewById(R.id.tglDay2)).isChecked());
        assertFalse(((ToggleButton) filter.findViewById(R.id.tglDay1)).isChecked());
        assertEquals("08:30", text(filter, R.id.txtSelectedTime));
        // The category summary is matched exactly, trailing line breaks included, so any change to
        // its formatting fails here.
        assertEquals("Kidney Transplantation\n\n", text(filter, R.id.txtSesCat1));
        assertEquals("S2.1", text(filter, R.id.txtSelectedSessionNo));
        assertEquals("Elicium 1", text(filter, R.id.txtSelectedRoom));
        // The speaker summary puts the family name first, the reverse of the order in the inline
        // note above.
        assertEquals("Jansen Pieter", text(filter, R.id.txtSelectedSpeaker));
        assertTrue(((ToggleButton) filter.findViewById(R.id.tglEmatAvailable)).isChecked());
        // Reset becomes visible once any filter is set; the check after reset shows it hidden
        // again.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.btnReset).getVisibility());

        TestData.tap(filter.findViewById(R.id.btnSearch));
        GridView found = open(ActivityFilterViewSessions.class, TestData.nextStarted()).findViewById(R.id.grdSessions);
        // All the filters together narrow the result to one session.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Kidney transplantation: tolerance and graft survival",
                ((TextView) found.getChildAt(0).findViewById(R.id.txtSessionName)).getText().toString());

        // filter is the instance the search was started from; its reset still works after the
        // search screen was opened.
        TestData.tap(filter.findViewById(R.id.btnReset));
        assertEquals(View.GONE, filter.findViewById(R.id.btnReset).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.txtSelectedSpeaker).getVisibility());
        // Concatenating the six getters and comparing with the empty string checks that all of
        // them are empty at once. A getter that returned null would appear as the text null and
        // fail.
        assertEquals("", AppPreferences.getFilterPresentationType() + AppPreferences.getFilterTimes() + AppPreferences.getFilterCategory()
                + AppPreferences.getFilterSessionNo() + AppPreferences.getFilterRoom() + AppPreferences.getFilterSpeaker());
        assertFalse(AppPreferences.isFilterDay2() || AppPreferences.isFilterEmatAvailable());
        TestData.tap(filter.findViewById(R.id.btnSearch));
        // With no filter left, the search lists every session: nine.
        assertEquals(9, ((GridView) open(ActivityFilterViewSessions.class, TestData.nextStarted()).findViewById(R.id.grdSessions)).getAdapter().getCount());
    }

    /**
     * Sets every filter by hand, then accepts each child screen unchanged from the last in the
     * chain to the first. After each accept it checks that the filter next in the chain survived:
     * speaker keeps e-materials, room keeps speaker, session number keeps room, category keeps
     * session number, and time keeps category.
     */
    @Test
    public void acceptingAnUnchangedChoiceKeepsTheFiltersThatDependOnIt()
    {
        AppPreferences.setFilterDay1(true);
        new AppPreferences(app).setFilterTimes("14:00, 16:00");
        // The trailing space is part of the stored value, and the equality check later depends on
        // it being kept as given.
        AppPreferences.setFilterCategory("6 ");
        AppPreferences.setFilterSessionNo("PL1");
        AppPreferences.setFilterRoom("1");
        AppPreferences.setFilterRoomNames("Auditorium");
        AppPreferences.setFilterSpeaker("1, 2");
        AppPreferences.setFilterSpeakerNames("de Vries Anna, Rossi Marco");
        AppPreferences.setFilterEmatAvailable(true);

        acceptUnchanged(ActivityFilterSpeaker.class);
        assertTrue(AppPreferences.isFilterEmatAvailable());
        acceptUnchanged(ActivityFilterRoom.class);
        assertEquals("1, 2", AppPreferences.getFilterSpeaker());
        acceptUnchanged(ActivityFilterSessionNo.class);
        assertEquals("1", AppPreferences.getFilterRoom());
        acceptUnchanged(ActivityFilterSessionCategory.class);
        assertEquals("PL1", AppPreferences.getFilterSessionNo());
        acceptUnchanged(ActivityFilterTime.class);
        assertEquals("6 ", AppPreferences.getFilterCategory());
        assertEquals("14:00, 16:00", AppPreferences.getFilterTimes());
        assertTrue(AppPreferences.isFilterEmatAvailable());

        // a changed choice still clears what depends on it
        TestData.tap(filter().findViewById(R.id.lytTime));
        // One toggle in the times grid changes the stored choice from two times to one, which
        // counts as a real change.
        ActivityFilterTime times = open(ActivityFilterTime.class, TestData.nextStarted());
        ((GridView) times.findViewById(R.id.grdTimes)).getChildAt(1).findViewById(R.id.tglFilterTime).performClick();
        TestData.tap(times.findViewById(R.id.lytAccept));
        assertEquals("14:00", AppPreferences.getFilterTimes());
        // Everything after time in the chain is cleared, and that includes the e-materials flag.
        assertEquals("", AppPreferences.getFilterCategory() + AppPreferences.getFilterSessionNo() + AppPreferences.getFilterRoom()
                + AppPreferences.getFilterSpeaker());
        assertFalse(AppPreferences.isFilterEmatAvailable());
    }

    /**
     * Two checks. First, the room list is built from both chosen presentation types on the chosen
     * day. Second, a speaker filter alone finds every session of that speaker.
     */
    @Test
    public void roomsFollowEveryChosenTypeOnTheChosenDayAndASpeakerFindsAllTheirSessions()
    {
        // The types are set both as per-type flags and as the joined text, the two forms the
        // filter reads.
        AppPreferences.setPTLecture(true);
        AppPreferences.setPTPoster(true);
        new AppPreferences(app).setFilterPresentationType("Lecture, Poster");
        AppPreferences.setFilterDay1(true);
        // 31-05: the oral session 1 in the Auditorium (1) and the posters of session 2 in Poster Area Hall 1 (4)
        GridView rooms = open(ActivityFilterRoom.class, new Intent()).findViewById(R.id.grdFilterRoom);
        // One room per chosen type on that day, so two in all.
        assertEquals(2, rooms.getAdapter().getCount());

        // Clears the room check's filters so the speaker is the only filter set.
        AppPreferences.resetFilterData();
        AppPreferences.setFilterSpeaker("1");   // Anna de Vries speaks in sessions 1 and 8
        TestData.tap(filter().findViewById(R.id.btnSearch));
        GridView found = open(ActivityFilterViewSessions.class, TestData.nextStarted()).findViewById(R.id.grdSessions);
        assertEquals(2, found.getAdapter().getCount());
        // Row 1 is the second of the speaker's two sessions.
        assertEquals("Dialysis: home therapies", ((TextView) found.getChildAt(1).findViewById(R.id.txtSessionName)).getText().toString());
    }

    /**
     * With no type chosen, all four days show. Choosing the industry symposium hides the days it
     * does not run on. A day change then clears the time chosen for the old day.
     */
    @Test
    public void daysShownFollowThePresentationTypeAndADayChangeClearsLaterFilters()
    {
        ActivityAdvancedFilter all = filter();
        for (int day : new int[] {R.id.Day1, R.id.Day2, R.id.Day3, R.id.Day4})
        {
            assertEquals(View.VISIBLE, all.findViewById(day).getVisibility());
        }
        TestData.tap(all.findViewById(R.id.lytPresentationType));
        ActivityFilterPresentationType types = open(ActivityFilterPresentationType.class, TestData.nextStarted());
        TestData.tap(types.findViewById(R.id.Symposium));
        TestData.tap(types.findViewById(R.id.lytAccept));
        // The stored type is the symposium's full label, not the text of the button id.
        assertEquals("Industry symposium", AppPreferences.getFilterPresentationType());

        ActivityAdvancedFilter symposium = filter();   // the industry symposium is on 01-06 only
        assertEquals(View.GONE, symposium.findViewById(R.id.Day1).getVisibility());
        assertEquals(View.VISIBLE, symposium.findViewById(R.id.Day2).getVisibility());
        assertEquals(View.GONE, symposium.findViewById(R.id.Day4).getVisibility());

        // A time is stored directly in the preferences so that the day change has a later filter
        // to clear.
        new AppPreferences(app).setFilterTimes("12:30");
        ActivityAdvancedFilter withTime = filter();
        assertEquals("12:30", text(withTime, R.id.txtSelectedTime));
        withTime.findViewById(R.id.tglDay2).performClick();
        assertTrue(AppPreferences.isFilterDay2());
        assertEquals("", AppPreferences.getFilterTimes());
        // Once the time is cleared, its summary is hidden rather than shown empty.
        assertEquals(View.GONE, withTime.findViewById(R.id.txtSelectedTime).getVisibility());
    }

    @Test
    public void withEmaterialsListsOnlySessionsWhoseTalksHaveThem()
    {
        // E-materials is the only filter set here, so the search counts the sessions that have any
        // talk with e-materials.
        filter().findViewById(R.id.tglEmatAvailable).performClick();
        TestData.tap(filter().findViewById(R.id.btnSearch));
        GridView found = open(ActivityFilterViewSessions.class, TestData.nextStarted()).findViewById(R.id.grdSessions);
        // talks 101, 102, 104, 106, 108 and 110 have e-materials: sessions 1, 3, 4, 6 and 8
        assertEquals(5, found.getAdapter().getCount());
        // Row 4 is the last of the five listed sessions.
        assertEquals("Dialysis: home therapies", ((TextView) found.getChildAt(4).findViewById(R.id.txtSessionName)).getText().toString());
    }
}
