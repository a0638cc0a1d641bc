/*
 * Starts the MiniPosMain activity when this receiver fires, but only if kiosk mode is enabled or
 * forced and that activity is not already running.
 */
package com.belvinia.ecroandroid.ui.KioskMode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvinia.ecroandroid.ecroservice.MiniPosMain;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if should run  on start
        if (!KioskMode.isKioskModeEnabled(context) && !KioskMode.isKioskModeForced())
            return;
        // Avoids launching a second instance when the app is already up.
        if(MiniPosMain.isStarted()) return; // already started
        Intent appStart = new Intent(context,MiniPosMain.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        appStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appStart);
    }
}
