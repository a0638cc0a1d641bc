/*
 * Mediates between the cloud settings view and CLOUD_Model. initialize loads the model and fills
 * the view. Switch changes from the view update the model's enabled flags and the screen. A
 * settings change from the view is saved through the model, after which the model's Saved flags
 * decide which toast messages appear.
 */
package com.belvinia.ecroandroid.ui.CLOUD;

import android.content.Context;

import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.ui.CLOUD.view.CLOUD_View;
import com.belvinia.ecroandroid.ui.CLOUD.view.CLOUD_ViewData;

public class CLOUD_Presenter implements
        CLOUD_Model.Listener,
        CLOUD_View.Listener
{
    CLOUD_Model mModel;
    CLOUD_View mView;
    Context mContext;

    public CLOUD_Presenter(Context context) {
        mContext = context;
    }

    public void setView(CLOUD_View v) {
        mView = v;
        mView.addListener(this);
    }

    public void setModel(CLOUD_Model m) {
        mModel = m;
        mModel.addListener(this);
    }

    /**
     * Nothing to do here, because the toasts are shown from onSettingsChangedInView.
     */
    @Override
    public void onSettingsChangedInModel()
    {

    }

    @Override
    public void onSettingsChangedInView(CLOUD_ViewData vd) {
        CLOUD_ModelData md = new CLOUD_ModelData();
        // The view's list is handed over as is, so model and view share the same settings objects.
        md.settings = vd.settings;
        // The boolean result is not used; success is judged from the model's Saved flags below.
        mModel.save(md);

        if(mModel.mCloudClientEnabled) {
            if (mModel.mCloudClientSettingsSaved && mModel.mCloudClientEnabledStatusSaved) {
                Toaster.ShowLong(mContext, "HTTP client settings saved");
                // The flags are cleared after a success message, so the next save starts again
                // from false.
                mModel.mCloudClientSettingsSaved = false;
                mModel.mCloudClientEnabledStatusSaved = false;
            } else {
                Toaster.ShowLong(mContext, "Could not save HTTP client settings");
            }
        }

        if(mModel.mPTMSClientEnabled) {
            if (mModel.mPTMSClientSettingsSaved && mModel.mPTMSClientEnabledStatusSaved) {
                Toaster.ShowLong(mContext, "PTMS client settings saved");
                mModel.mPTMSClientSettingsSaved = false;
                mModel.mPTMSClientEnabledStatusSaved = false;
            } else {
                Toaster.ShowLong(mContext, "Could not save PTMS client settings");
            }
        }

        // With both clients off, only the status flags tell the outcome. For example, with both
        // flags starting false and both clients available, if CloudClient.setIsEnabled(false)
        // fails, save returns before touching PTMS. Both flags then stay false and both "Could not
        // disable" toasts appear.
        if (!mModel.mCloudClientEnabled && !mModel.mPTMSClientEnabled) {
            if (mModel.mCloudClientEnabledStatusSaved || mModel.mPTMSClientEnabledStatusSaved)
                Toaster.ShowLong(mContext, "Cloud client disabled");
            if (mModel.mCloudClientAvailable && !mModel.mCloudClientEnabledStatusSaved)
                Toaster.ShowLong(mContext, "Could not disable HTTP client");
            if (mModel.mPTMSClientAvailable && !mModel.mPTMSClientEnabledStatusSaved)
                Toaster.ShowLong(mContext, "Could not disable PTMS client");

            mModel.mCloudClientEnabledStatusSaved = false;
            mModel.mPTMSClientEnabledStatusSaved = false;
        }
    }

    @Override
    public void onCloudClientEnabledChanged(boolean state)
    {
        mModel.mCloudClientEnabled = state;
        // Turning one client on passes false for the other to the view, so at most one client
        // appears enabled on screen; the other client's model flag is not changed here.
        if (mModel.mCloudClientEnabled) {
            mView.toggleScreenElementsAvailability(true, false);
            mView.toggleCloudEnabledSwitch(true, false);
        } else {
            // Turning the cloud client off leaves the PTMS elements as the model's PTMS flag says.
            mView.toggleScreenElementsAvailability(false, mModel.mPTMSClientEnabled);
        }
    }

    @Override
    public void onPTMSClientEnabledChanged(boolean state)
    {
        mModel.mPTMSClientEnabled = state;
        if (mModel.mPTMSClientEnabled) {
            mView.toggleScreenElementsAvailability(false, true);
            mView.toggleCloudEnabledSwitch(false, true);
        } else {
            mView.toggleScreenElementsAvailability(mModel.mCloudClientEnabled, false);
        }
    }

    public void initialize() {
        CLOUD_ModelData md = mModel.load();

        CLOUD_ViewData vd = new CLOUD_ViewData();
        vd.settings = md.settings;

        boolean cloudClientEnabled = mModel.mCloudClientEnabled;
        boolean PTMSClientEnabled = mModel.mPTMSClientEnabled;

        mView.setScreenElementsData(vd, cloudClientEnabled, PTMSClientEnabled);
        // The enabled state comes from load, while availability was fixed when the model was
        // constructed.
        mView.toggleScreenElementsAvailability(mModel.mCloudClientEnabled, mModel.mPTMSClientEnabled);
        mView.toggleCloudClientFields(mModel.mCloudClientAvailable, mModel.mPTMSClientAvailable);
    }
}
