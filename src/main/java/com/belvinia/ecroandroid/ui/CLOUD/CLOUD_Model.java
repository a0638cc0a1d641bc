/*
 * Holds the state of the cloud settings screen for the Cloud and PTMS clients and moves it between
 * the settings files and the client singletons. load reads both settings objects and the clients'
 * enabled flags. The presenter then sets the enabled flags directly and calls save, which writes
 * settings, applies the enabled flags and records each step's success in the Saved flags that the
 * presenter reads and clears. Listeners are told only after every step has succeeded.
 */
package com.belvinia.ecroandroid.ui.CLOUD;

import com.belvinia.PTMSClientV1.PTMSSettings;
import com.belvinia.PTMSClientV1.PTMSSettingsAccess;
import com.belvinia.androidlib.DataAccess.SettingsInFile;
import com.belvinia.cloudclientV1.CloudClientV1Settings;
import com.belvinia.cloudclientV1.CloudClientV1SettingsAccess;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;

import java.util.ArrayList;

public class CLOUD_Model
{
    /**
     * Whether each client singleton existed when this model was built; later changes to
     * getInstance are not seen.
     */
    boolean mCloudClientAvailable;
    boolean mPTMSClientAvailable;

    boolean mCloudClientEnabled;
    boolean mPTMSClientEnabled;

    /**
     * Success markers set by save and cleared by the presenter after it reports them; save itself
     * never resets them.
     */
    boolean mCloudClientSettingsSaved;
    boolean mPTMSClientSettingsSaved;
    boolean mCloudClientEnabledStatusSaved;
    boolean mPTMSClientEnabledStatusSaved;

    ArrayList<Listener> mListeners;

    public CLOUD_Model()
    {
        mCloudClientAvailable = CloudClient.getInstance() != null;
        mPTMSClientAvailable = PTMSClient.getInstance() != null;
        mCloudClientEnabled   = false;
        mPTMSClientEnabled = false;
        mCloudClientSettingsSaved = false;
        mPTMSClientSettingsSaved = false;
        mCloudClientEnabledStatusSaved = false;
        mPTMSClientEnabledStatusSaved = false;

        mListeners = new ArrayList<>();
    }

    public void addListener(Listener l) {
        mListeners.add(l);
    }

    public interface Listener {
        void onSettingsChangedInModel();
    }

    public CLOUD_ModelData load() {
        CLOUD_ModelData md = new CLOUD_ModelData();

        // Both settings objects are read whatever the clients' availability, cloud first and PTMS
        // second.
        md.settings.add(CloudClientV1SettingsAccess.getInstance(GlobalContextHelper.getContext()).load());
        md.settings.add(PTMSSettingsAccess.getInstance(GlobalContextHelper.getContext()).load());

        // An unavailable client keeps its enabled flag false.
        if (mCloudClientAvailable)
        mCloudClientEnabled = CloudClient.getInstance().getIsEnabled();

        if (mPTMSClientAvailable)
        mPTMSClientEnabled = PTMSClient.getInstance().getIsEnabled();

        return  md;
    }

    public boolean save(CLOUD_ModelData md)
    {
        for(SettingsInFile s : md.settings) {
            // Settings are written only for a client marked enabled, so a disabled client's
            // settings are not persisted.
            if (s instanceof CloudClientV1Settings && mCloudClientEnabled) {
                // The first failing write returns false at once, skipping the enabled-status steps
                // and the listener calls.
                if(!CloudClientV1SettingsAccess.getInstance(GlobalContextHelper.getContext()).save(s))
                    return false;
                mCloudClientSettingsSaved = true;
            } if (s instanceof PTMSSettings && mPTMSClientEnabled) {
                if(!PTMSSettingsAccess.getInstance(GlobalContextHelper.getContext()).save(s))
                    return false;
                mPTMSClientSettingsSaved = true;
            }
        }

        if (mCloudClientAvailable) {
            if (!CloudClient.getInstance().setIsEnabled(mCloudClientEnabled))
                return false;
            mCloudClientEnabledStatusSaved = true;
        }

        if (mPTMSClientAvailable) {
            if (!PTMSClient.getInstance().setIsEnabled(mPTMSClientEnabled))
                return false;
            mPTMSClientEnabledStatusSaved = true;
        }

        for(Listener l : mListeners)
        l.onSettingsChangedInModel();

        return true;
    }
}
