/*
 * App-state snapshot stored in each record; the fields are package-private and are filled by
 * AppDataLogger.populateAppDataFields.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import com.google.gson.annotations.Expose;

public class AppDataData {
    @Expose
    int CurrentLayoutNumber;
    @Expose
    String CurrentLayoutFilePath;
    @Expose
    boolean TransactionActive;
    @Expose
    String SavedText;
}
