/*
 * Stand-in for the real Google Play services GCM library (com.google.android.gms.gcm), which
 * cannot be had here. The real class registers the app with Google Cloud Messaging over the
 * network and returns a registration id; this one makes no network call and derives a stable id
 * from the package name and the sender ids, so the same inputs always give the same id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging
{
    private final String packageName;

    private GoogleCloudMessaging(String packageName)
    {
        this.packageName = packageName;
    }

    public static GoogleCloudMessaging getInstance(Context context)
    {
        // Each call makes a new object, and a null context gives an empty package name. The Play
        // services class returns one shared instance instead.
        return new GoogleCloudMessaging(context == null ? "" : context.getPackageName());
    }

    /**
     * Returns a registration id: a name-based UUID of the package name and the sender ids.
     * Throws IOException when no sender id is given, as registration could not succeed then.
     */
    public String register(String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0)
        {
            throw new IOException("MISSING_SENDER");
        }
        StringBuilder key = new StringBuilder(packageName);
        for (String senderId : senderIds)
        {
            key.append('\n').append(senderId);
        }
        return UUID.nameUUIDFromBytes(key.toString().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
