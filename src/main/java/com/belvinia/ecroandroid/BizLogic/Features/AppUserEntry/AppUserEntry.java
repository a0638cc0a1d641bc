/*
 * Shows a text-entry dialog when asked by an app event, then routes what the user typed to the
 * feature named in that event. An AppUserEntryEvent stores the prompt text and processor name,
 * closes any open dialog and starts a new one that carries a listener calling back into this
 * object. On OK, an entry for the QrLogger feature goes to the scan UI, and then either a
 * QrScannerEvent is raised or an error is shown, depending on the feature's FeatureOn setting. The
 * stored event data is cleared after every OK or cancel.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppUserEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvinia.androidlib.DataAccess.SharedPreferencesAccess;
import com.belvinia.androidlib.services.QrScanner.QrScannerEvent;
import com.belvinia.ecroandroid.BizLogic.BizLogicFeaturesManager;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ui.Features.AppUserEntry.AppUserEntryDialog;
import com.belvinia.ecroandroid.ui.Features.AppUserEntry.AppUserEntryDialogListener;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanCodeUi;
import com.belvinia.ecroandroid.ui.Features.ScanCodeUi.ScanState;

import java.util.EventObject;

public class AppUserEntry implements ServiceMonitorClient.Listener, AppUserEntryDialogListener.Listener
{
    private static final String TAG = AppUserEntry.class.getSimpleName();

    /**
     * Static, so it is shared by all instances and holds the listener made by the most recent
     * constructor call.
     */
    private static AppUserEntryDialogListener mAppUserEntryDialogListener;

    /**
     * Both values last from showing the dialog until the user answers; an empty string means
     * nothing is pending.
     */
    private String mUserEntryEventData = "";
    private String mUserEntryProcessor = "";


    public AppUserEntry(Context context){
        mContext = context;

        // Registers for app and service events, which is how onAppEvent gets its dialog requests.
        ServiceMonitorClient.getInstance().addListener(this);

        mAppUserEntryDialogListener = new AppUserEntryDialogListener(this);
    }

    @Override
    public void onAppEvent(EventObject e) {
        if (e instanceof AppUserEntryEvent) {
            // Both fields are overwritten by any AppUserEntryEvent, even one whose name the switch
            // below ignores.
            mUserEntryEventData = ((AppUserEntryEvent) e).getUserEntryEventData();
            mUserEntryProcessor = ((AppUserEntryEvent) e).getUserEntryProcessor();

            switch (((AppUserEntryEvent) e).getEventName()) {
                case AppUserEntryEvent.SHOW_USER_ENTRY_DIALOG:
                    showUserEntryDialog();
                    break;
            }
        }
    }

    @Override
    public void onServiceEvent(EventObject e) {
    }

    @Override
    public void onUserEntryOk(String userEntry){
        // An empty entry, or no pending processor, skips all handling and only clears the stored
        // data.
        if (!userEntry.isEmpty() && !mUserEntryProcessor.isEmpty()){
            // The processor must be present as a feature and must also be QrLogger, so every other
            // processor name is dropped silently.
            if(BizLogicFeaturesManager.getInstance().hasFeature(mUserEntryProcessor) && "QrLogger".equals(mUserEntryProcessor)){
                // The scan UI gets the entry before the FeatureOn check, so it sees the value on
                // the error path as well.
                ScanCodeUi.getInstance().onScan(userEntry);

                SharedPreferencesAccess qrLoggerConfigAccess = BizLogicFeaturesManager.getInstance()
                        .getConfigAccess("QrLogger", true);
                // A missing config counts the same as FeatureOn being false and leads to the
                // disabled-feature error.
                if(qrLoggerConfigAccess != null &&
                        qrLoggerConfigAccess.getConfigBooleanValue("FeatureOn", false)) {
                    ServiceManager.onAppEvent(new QrScannerEvent(this, userEntry, "QrEntered"));
                }else{
                    ScanCodeUi.getInstance().onError(userEntry, ScanState.Error.ScanCodeUiError.UnableToProcessFeatureDisabled);
                }
            }
        }
        // Runs whatever the outcome, so a second OK with no new event does nothing.
        clearData();
    }

    @Override
    public void onUserEntryCancelled(){
        clearData();
    }

    private void showUserEntryDialog(){
        // Finishes any dialog that is still open, so only one entry dialog is shown at a time.
        clearUi();

        final Intent intent = new Intent(mContext, AppUserEntryDialog.class);
        // Needed to start an activity from a Context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AppUserEntryDialogListener", mAppUserEntryDialogListener);
        intent.putExtra("UserInputPromptText", mUserEntryEventData);

        mContext.startActivity(intent);
    }

    private void clearUi(){
        Activity activity = AppUserEntryDialog.getInstance();
        if(activity != null){
            activity.finish();
        }
    }

    private void clearData(){
        mUserEntryEventData = "";
        mUserEntryProcessor = "";
    }

    private final Context mContext;


}
