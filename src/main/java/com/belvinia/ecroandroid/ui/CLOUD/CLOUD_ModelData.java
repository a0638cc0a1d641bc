/*
 * Carries the loaded settings objects between model, presenter and view.
 */
package com.belvinia.ecroandroid.ui.CLOUD;

import com.belvinia.androidlib.DataAccess.SettingsInFile;

import java.util.ArrayList;

public class CLOUD_ModelData
{
    public ArrayList<SettingsInFile> settings = new ArrayList<>();
}
