/*
 * Turns each incoming broadcast into a new ReceiveActivity that carries the broadcast's "message"
 * extra. Nothing is stored or filtered, so every broadcast opens the screen.
 */
package com.obderex.era_edta_congress.Helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obderex.era_edta_congress.Activity.ReceiveActivity;

/**
 * Receives a push message (GCM's RECEIVE broadcast) and opens ReceiveActivity with its text in
 * the "message" extra.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent show = new Intent(context, ReceiveActivity.class);
        show.putExtra("message", intent.getStringExtra("message"));
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(show);
    }
}
