/*
 * Binds a settings screen with two groups of fields, one for a CloudClientV1Settings object and
 * one for a PTMSSettings object, each with its own enable switch. The constructor looks up the
 * views and attaches their listeners. setScreenElementsData must then be called to fill the fields
 * and keep the CLOUD_ViewData that the save button later writes into. Switch changes and saves are
 * reported to registered Listener objects, which can call the toggle methods to disable, hide or
 * make exclusive the two groups.
 */
package com.belvinia.ecroandroid.ui.CLOUD.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.belvinia.PTMSClientV1.PTMSSettings;
import com.belvinia.androidlib.DataAccess.SettingsInFile;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.cloudclientV1.CloudClientV1Settings;
import com.belvinia.ecroandroid.R;

import java.util.ArrayList;

public class CLOUD_View
{
    ViewGroup mRootView;
    Activity mActivity;
    Fragment mFragment;
    /**
     * Listeners are called in the order they were added. Adding the same listener twice makes it
     * called twice, since the list does not filter duplicates.
     */
    ArrayList<Listener> mListeners = new ArrayList<>();
    /**
     * Set only by setScreenElementsData and read by the save handler and
     * notifyListenersOnSettingsChangedInView. The same object is handed back to listeners after
     * its settings have been edited in place.
     */
    CLOUD_ViewData mViewData;

    ConstraintLayout mAll_fields;
    TextView mHttp_settings_label;
    Switch mEnable_http;
    ConstraintLayout mHttp_fields;
    EditText mUrlStr;
    EditText mHttpClientDataExchangeRepeatIntervalSec;
    TextView mPtms_settings_label;
    Switch mEnable_ptms;
    ConstraintLayout mPtms_fields;
    EditText mAuthorizationUrl;
    EditText mAuthorizationIp;
    EditText mAuthorizationPort;
    EditText mUrl1;
    EditText mPort1;
    EditText mUrl2;
    EditText mPort2;
    EditText mDataExchangeRepeatIntervalSec;
    Button mSaveSettings;

    /**
     * Hold the last child visited by toggleScreenElementsAvailability; they act only as loop
     * variables and carry no meaning between calls.
     */
    View mViewHttpfields;
    View mViewPtmsfields;

    // ---------------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------------
    public CLOUD_View(Activity activity, Fragment fragment, ViewGroup rootView)
    {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mRootView = rootView;

        // Views must be looked up before listeners are attached, because
        // setScreenElementsListeners dereferences the switch and button fields.
        getScreenElements();
        setScreenElementsListeners();
    }

    public void addListener(Listener listener)
    {
        mListeners.add(listener);
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Init methods
    // ---------------------------------------------------------------------------------
    private void getScreenElements()
    {
        // Every lookup is made against mRootView, so the layout inflated into it must contain each
        // of these ids. A missing id leaves the field null and fails on first use.
        mAll_fields = mRootView.findViewById(R.id.all_fields);
        mHttp_settings_label = mRootView.findViewById(R.id.http_settings_label);
        mEnable_http = mRootView.findViewById(R.id.enable_http);
        mHttp_fields = mRootView.findViewById(R.id.http_fields);
        mUrlStr = mRootView.findViewById(R.id.urlStr);
        mHttpClientDataExchangeRepeatIntervalSec = mRootView.findViewById(R.id.httpClientDataExchangeRepeatIntervalSec);
        mPtms_settings_label = mRootView.findViewById(R.id.ptms_settings_label);
        mEnable_ptms = mRootView.findViewById(R.id.enable_ptms);
        mPtms_fields = mRootView.findViewById(R.id.ptms_fields);
        mAuthorizationUrl = mRootView.findViewById(R.id.authorizationUrl);
        mAuthorizationIp = mRootView.findViewById(R.id.authorizationIp);
        mAuthorizationPort = mRootView.findViewById(R.id.authorizationPort);
        mUrl1 = mRootView.findViewById(R.id.url1);
        mPort1 = mRootView.findViewById(R.id.port1);
        mUrl2 = mRootView.findViewById(R.id.url2);
        mPort2 = mRootView.findViewById(R.id.port2);
        mDataExchangeRepeatIntervalSec = mRootView.findViewById(R.id.dataExchangeRepeatIntervalSec);
        mSaveSettings = mRootView.findViewById(R.id.save_settings);
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Set data to screen elements
    // ---------------------------------------------------------------------------------
    public void setScreenElementsData(CLOUD_ViewData viewData, boolean CloudClientEnabled, boolean PTMSClientEnabled)
    {
        mViewData = viewData;

        // setChecked fires the switch listeners when the state changes, so filling the screen
        // already reports the enabled flags to the listeners.
        mEnable_http.setChecked(CloudClientEnabled);
        mEnable_ptms.setChecked(PTMSClientEnabled);

        // Each entry is matched by type. If the list holds several settings of one type, the last
        // one decides the displayed text, while on save each of them receives the same field
        // values.
        for (SettingsInFile settings : viewData.settings)
        {
            if (settings instanceof CloudClientV1Settings)
            {
                mUrlStr.setText(((CloudClientV1Settings)settings).urlStr);
                // Numbers are shown as decimal text, e.g. an interval of 30 appears as "30", which
                // isInteger later accepts back.
                mHttpClientDataExchangeRepeatIntervalSec.setText(String.valueOf(((CloudClientV1Settings)settings).dataExchangeRepeatIntervalSec));
            }
            if (settings instanceof PTMSSettings)
            {
                mAuthorizationUrl.setText(((PTMSSettings)settings).authorizationUrl);
                mAuthorizationIp.setText(((PTMSSettings)settings).authorizationIp);
                mAuthorizationPort.setText(String.valueOf(((PTMSSettings)settings).authorizationPort));
                mUrl1.setText(((PTMSSettings)settings).url1);
                mPort1.setText(String.valueOf(((PTMSSettings)settings).port1));
                mUrl2.setText(((PTMSSettings)settings).url2);
                mPort2.setText(String.valueOf(((PTMSSettings)settings).port2));
                mDataExchangeRepeatIntervalSec.setText(String.valueOf(((PTMSSettings)settings).dataExchangeRepeatIntervalSec));
            }
        }
    }

    public void toggleScreenElementsAvailability(boolean CloudClientEnabled, boolean PTMSClientEnabled)
    {
        // Only direct EditText children are switched; labels and any EditText nested in a child
        // layout keep their state. Focusability is cleared in both modes along with enabled, so a
        // disabled field cannot take focus.
        for (int i = 0; i < mHttp_fields.getChildCount(); i++)
        {
            mViewHttpfields = mHttp_fields.getChildAt(i);
            if (mViewHttpfields instanceof EditText)
            {
                mViewHttpfields.setFocusable(CloudClientEnabled);
                mViewHttpfields.setFocusableInTouchMode(CloudClientEnabled);
                mViewHttpfields.setEnabled(CloudClientEnabled);
            }
        }
        for (int i = 0; i < mPtms_fields.getChildCount(); i++)
        {
            mViewPtmsfields = mPtms_fields.getChildAt(i);
            if (mViewPtmsfields instanceof EditText)
            {
                mViewPtmsfields.setFocusable(PTMSClientEnabled);
                mViewPtmsfields.setFocusableInTouchMode(PTMSClientEnabled);
                mViewPtmsfields.setEnabled(PTMSClientEnabled);
            }
        }
    }

    public void toggleCloudEnabledSwitch(boolean CloudClientEnabled, boolean PTMSClientEnabled)
    {
        // Keeps at most one client enabled: checking one switch clears the other, and if both
        // flags are false nothing changes. The cleared switch fires its own listener with false.
        if (CloudClientEnabled)
            mEnable_ptms.setChecked(false);
        if (PTMSClientEnabled)
            mEnable_http.setChecked(false);
    }

    public void toggleCloudClientFields(boolean CloudClientAvailable, boolean PTMSClientAvailable)
    {
        ConstraintSet constraintSet = new ConstraintSet();

        // Hidden groups use INVISIBLE, so they still take space; the constraint changes below move
        // the remaining block up into the freed area.
        if (CloudClientAvailable == false)
        {
            mHttp_settings_label.setVisibility(View.INVISIBLE);
            mEnable_http.setVisibility(View.INVISIBLE);
            mHttp_fields.setVisibility(View.INVISIBLE);

            // The set is cloned from the current layout each time so that only the listed
            // connections change and all other constraints are kept.
            constraintSet.clone(mAll_fields);
            // Pins the PTMS label to the top of the container and chains the following items below
            // it, taking the place of the hidden HTTP group.
            constraintSet.connect(mPtms_settings_label.getId(), ConstraintSet.TOP, mAll_fields.getId(), ConstraintSet.TOP);
            constraintSet.connect(mEnable_http.getId(), ConstraintSet.TOP, mPtms_settings_label.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(mPtms_fields.getId(), ConstraintSet.TOP, mEnable_http.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(mAll_fields);
        }
        if (PTMSClientAvailable == false)
        {
            mPtms_settings_label.setVisibility(View.INVISIBLE);
            mEnable_ptms.setVisibility(View.INVISIBLE);
            mPtms_fields.setVisibility(View.INVISIBLE);

            constraintSet.clone(mAll_fields);
            // With the PTMS group hidden, the save button is attached directly under the HTTP
            // fields.
            constraintSet.connect(mSaveSettings.getId(), ConstraintSet.TOP, mHttp_fields.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(mAll_fields);
        }
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Screen elements listeners
    // ---------------------------------------------------------------------------------
    private void setScreenElementsListeners()
    {
        mEnable_http.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Forwards every check change, including those caused by setChecked in code, with
                // the new state.
                for (Listener listener : mListeners)
                    listener.onCloudClientEnabledChanged(isChecked);
            }
        });

        mEnable_ptms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                for (Listener listener : mListeners)
                    listener.onPTMSClientEnabledChanged(isChecked);
            }
        });

        final CLOUD_View cloudView = this;
        // Requires setScreenElementsData to have been called first, since mViewData is read here.
        // Only settings whose switch is checked are validated and overwritten. A failed check
        // shows a toast and ends the handler with no dialog and no notification, but settings
        // handled earlier in the list have already been written by then.
        mSaveSettings.setOnClickListener(clickedView ->
        {
            for (SettingsInFile settings : cloudView.mViewData.settings)
            {
                if (settings instanceof CloudClientV1Settings && cloudView.mEnable_http.isChecked())
                {
                    if (cloudView.validateHttpFields() == false)
                    {
                        Toaster.ShowLong(cloudView.mActivity, "Check fields! HTTP client settings can not be saved.");
                        return;
                    }

                    ((CloudClientV1Settings) settings).urlStr = cloudView.mUrlStr.getText().toString();
                    ((CloudClientV1Settings) settings).dataExchangeRepeatIntervalSec = Integer.parseInt(cloudView.mHttpClientDataExchangeRepeatIntervalSec.getText().toString());
                }
                if (settings instanceof PTMSSettings && cloudView.mEnable_ptms.isChecked())
                {
                    if (cloudView.validatePtmsFields() == false)
                    {
                        Toaster.ShowLong(cloudView.mActivity, "Check fields! PTMS client settings can not be saved.");
                        return;
                    }

                    ((PTMSSettings) settings).authorizationUrl = cloudView.mAuthorizationUrl.getText().toString();
                    ((PTMSSettings) settings).authorizationIp = cloudView.mAuthorizationIp.getText().toString();
                    ((PTMSSettings) settings).authorizationPort = Integer.parseInt(cloudView.mAuthorizationPort.getText().toString());
                    ((PTMSSettings) settings).url1 = cloudView.mUrl1.getText().toString();
                    ((PTMSSettings) settings).port1 = Integer.parseInt(cloudView.mPort1.getText().toString());
                    ((PTMSSettings) settings).url2 = cloudView.mUrl2.getText().toString();
                    ((PTMSSettings) settings).port2 = Integer.parseInt(cloudView.mPort2.getText().toString());
                    ((PTMSSettings) settings).dataExchangeRepeatIntervalSec = Integer.parseInt(cloudView.mDataExchangeRepeatIntervalSec.getText().toString());
                }
            }

            // Edited values are already stored in the settings objects at this point; the dialog
            // only decides whether listeners are told. Cancel leaves listeners unnotified, and
            // with both switches off they are notified at once without a dialog.
            if (cloudView.mEnable_http.isChecked() || cloudView.mEnable_ptms.isChecked())
            {
                new AlertDialog.Builder(cloudView.mActivity)
                        .setTitle(cloudView.mActivity.getString(R.string.cloud_settings_dialog_title))
                        .setMessage(cloudView.mActivity.getString(R.string.cloud_settings_dialog_message))
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                cloudView.notifyListenersOnSettingsChangedInView();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
            else
                cloudView.notifyListenersOnSettingsChangedInView();
        });
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Update data
    // ---------------------------------------------------------------------------------
    public void notifyListenersOnSettingsChangedInView()
    {
        // Passes the shared mViewData, not a copy, so listeners see the edits made by the save
        // handler.
        for (Listener listener : mListeners)
            listener.onSettingsChangedInView(mViewData);
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------------
    // Validate http fields
    // ---------------------------------------------------------------------------------
    private boolean validateHttpFields()
    {
        // Fails on a blank URL or a non-integer interval, e.g. "  " counts as empty and "30s" is
        // not an integer.
        if (isEmpty(mUrlStr.getText().toString()))
            return false;

        if (isEmpty(mHttpClientDataExchangeRepeatIntervalSec.getText().toString()) || isInteger(mHttpClientDataExchangeRepeatIntervalSec.getText().toString()) == false)
            return false;

        return true;
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Validate ptms fields
    // ---------------------------------------------------------------------------------
    private boolean validatePtmsFields()
    {
        String ip = mAuthorizationIp.getText().toString();

        if (isEmpty(mAuthorizationUrl.getText().toString()) && isEmpty(ip))
            return false;
        if (isEmpty(ip) == false && ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") == false)
            return false;

        if (isEmpty(mAuthorizationPort.getText().toString()) || isInteger(mAuthorizationPort.getText().toString()) == false)
            return false;

        if (isEmpty(mPort1.getText().toString()) || isInteger(mPort1.getText().toString()) == false)
            return false;

        if (isEmpty(mPort2.getText().toString()) || isInteger(mPort2.getText().toString()) == false)
            return false;

        if (isEmpty(mDataExchangeRepeatIntervalSec.getText().toString()) || isInteger(mDataExchangeRepeatIntervalSec.getText().toString()) == false)
            return false;

        return true;
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Helpers methods
    // ---------------------------------------------------------------------------------
    private boolean isEmpty(String string)
    {
        // Whitespace-only text counts as empty, since trim removes leading and trailing spaces
        // before the length test.
        return string.trim().length() <= 0;
    }

    private boolean isInteger(String string)
    {
        try
        {
            // parseInt accepts an optional sign but no spaces, so "-5" passes and " 5" fails. A
            // value beyond the int range such as "3000000000" throws and gives false.
            Integer.parseInt(string);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
    // ---------------------------------------------------------------------------------

    // ---------------------------------------------------------------------------------
    // Listener
    // ---------------------------------------------------------------------------------
    public interface Listener
    {
        /**
         * Receives mViewData after a save passed validation and, when either switch is on, was
         * confirmed in the dialog.
         */
        void onSettingsChangedInView(CLOUD_ViewData viewData);
        /**
         * Called on each check change of the PTMS switch, whether made by the user or by
         * setChecked.
         */
        void onPTMSClientEnabledChanged(boolean enabled);
        /**
         * Called on each check change of the HTTP switch, whether made by the user or by
         * setChecked.
         */
        void onCloudClientEnabledChanged(boolean enabled);
    }
    // ---------------------------------------------------------------------------------
}
