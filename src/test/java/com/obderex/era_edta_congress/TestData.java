/*
 * Fills the app's tables and stands in for a user's taps, for the tests in this package. seed
 * leaves every content list empty except for one speaker, and stores one user. tap and nextStarted
 * are used as a pair, tap first, because the screen a click opens is only recorded once the main
 * looper has run.
 */
package com.obderex.era_edta_congress;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.User;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Test helper: a finger's tap on a view, the next screen started, and the app's tables, made through DatabaseHelper as a sync makes them, with a stored user and a speaker. */
public class TestData
{
    public static void seed(Context context) throws Exception
    {
        DatabaseHelper db = new DatabaseHelper(context);
        db.reloadExhibitors(new ArrayList<>());
        Speakers speaker = new Speakers();
        speaker.setSpeaker_id(1);
        speaker.setName("Ann");
        speaker.setLast_name("Lee");
        db.reloadSpeakers(new ArrayList<>(List.of(speaker)));
        db.reloadSessions(new ArrayList<>());
        db.reloadTalks(new ArrayList<>());
        db.reloadVenues(new ArrayList<>());
        db.reloadBooths(new ArrayList<>());
        db.reloadCountries(new ArrayList<>());
        db.reloadMaterials(new ArrayList<>());
        User user = new User();
        // Every public String setter of User gets "1", so no text field of the stored user is
        // null. Setters of other types keep their defaults.
        for (Method setter : User.class.getMethods())
        {
            if (setter.getName().startsWith("set") && setter.getParameterTypes()[0] == String.class)
            {
                setter.invoke(user, "1");
            }
        }
        db.createUser(new ArrayList<>(List.of(user)));
        db.createMyTimeline();
        new DatabaseHelper(context).createOrders();
        new DatabaseHelper(context).createLibrary();
    }

    /** Presses and releases the view, as a finger does, then runs what the main thread was handed. */
    public static void tap(View view)
    {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, as a single gesture does. The up comes 50 ms later at
        // the same point (1, 1), so nothing is seen as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Android posts the click from the up event rather than running it at once, so without
        // this idle no click listener would have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app was asked to start, or null. */
    public static Intent nextStarted()
    {
        // Robolectric removes the Intent it returns, so each call gives the next one still
        // waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
