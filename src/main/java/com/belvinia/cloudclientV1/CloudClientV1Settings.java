/*
 * Settings kept as JSON: the URL string and the data exchange repeat interval in seconds.
 */
package com.belvinia.cloudclientV1;

import com.belvinia.androidlib.DataAccess.SettingsInFile;
import com.google.gson.annotations.Expose;

public class CloudClientV1Settings extends SettingsInFile {

    @Expose
    public String urlStr = "";

    @Expose
    public int dataExchangeRepeatIntervalSec;
}
