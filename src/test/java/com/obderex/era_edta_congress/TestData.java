package com.obderex.era_edta_congress;

import android.content.Context;

import com.obderex.era_edta_congress.Helper.DatabaseHelper;
import com.obderex.era_edta_congress.Model.Speakers;
import com.obderex.era_edta_congress.Model.User;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the app's tables, made through DatabaseHelper as a sync makes them, with a stored user and a speaker. */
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
}
