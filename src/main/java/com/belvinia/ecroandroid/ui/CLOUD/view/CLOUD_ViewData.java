/*
 * Carries the settings objects shown on the cloud screen; CLOUD_View fills its fields from
 * matching entries and writes edited values back into them on save.
 */
package com.belvinia.ecroandroid.ui.CLOUD.view;

import com.belvinia.androidlib.DataAccess.SettingsInFile;

import java.util.ArrayList;

public class CLOUD_ViewData
{
    // ---------------------------------------------------------------------------------
    // Data
    // ---------------------------------------------------------------------------------
    public ArrayList<SettingsInFile> settings;
    // ---------------------------------------------------------------------------------
}
