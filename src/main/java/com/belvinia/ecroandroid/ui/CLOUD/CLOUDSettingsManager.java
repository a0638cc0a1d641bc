/*
 * Static helpers for the cloud settings screen. One opens CLOUDActivity from a given activity. One
 * tells whether a class name is that activity's. One reports whether either the Cloud client or
 * the PTMS client exists and is enabled.
 */
package com.belvinia.ecroandroid.ui.CLOUD;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;

public class CLOUDSettingsManager
{
    public static void startCloudSettingsActivity(AppCompatActivity fromActivity)
    {
        Intent intent = new Intent(fromActivity, CLOUDActivity.class);
        fromActivity.startActivity(intent);
    }

    public static boolean isCLOUDActivity(final String className)
    {
        // A null className throws NullPointerException here, because equals is called on it.
        if(className.equals(CLOUDActivity.getClassName_Static()))
        {
            return true;
        }
        return false;
    }

    public static boolean isCloudClientEnabled()
    {
        if(CloudClient.getInstance() != null && CloudClient.getInstance().getIsEnabled())
            return true;

        if(PTMSClient.getInstance() != null && PTMSClient.getInstance().getIsEnabled())
            return true;

        return false;
    }
}
