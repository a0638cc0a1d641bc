/*
 * Edits an FTP connection's port, user and password in three text fields and keeps one
 * FtpPortConfig object in step with them. The caller passes in the config and the listener before
 * the view is built. onCreateView binds the fields and calls initializeView, which copies the
 * config into the fields, attaches a validator to each field and reports the config once. After
 * that, every validator callback lands in onTextIsValid, which rewrites the same config object
 * from all three fields and reports it again as an FTP connection.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinia.androidlib.text.EditTextValidator;
import com.belvinia.androidlib.text.TextIsValidListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.FtpPortConfig;

/**
 * Creates a view for connecting to the FTP
 */
public class PER_FtpConfigViewFragment extends Fragment implements TextIsValidListener{

    ViewGroup mRootLayout;
    FtpPortConfig mFtpPortConfig;
    PER_OnConnectionConfigChangedListener mListener;
    private EditText mPort;
    private EditText mUser;
    private EditText mPassword;

    /**
     * Sets FTP port config
     * @param ipPortConfig
     */
    public void setFtpPortConfig(FtpPortConfig ipPortConfig) {
        // The reference is stored, not copied, so onTextIsValid later edits the caller's object in
        // place. If this is called after onCreateView, the object is swapped but the fields keep
        // showing the old values.
        this.mFtpPortConfig = ipPortConfig;
    }

    /**
     * Initializes view
     */
    private void initializeView() {
        // With no config supplied, a default one is created so the fields and later edits have an
        // object to work on.
        if(mFtpPortConfig == null){
            mFtpPortConfig = new FtpPortConfig();
        }

        mPort.setText(String.valueOf(mFtpPortConfig.port));
        mUser.setText(String.valueOf(mFtpPortConfig.user));
        mPassword.setText(String.valueOf(mFtpPortConfig.password));
        
        // Each field gets its own validator that reports to this fragment. The local variable is
        // reused, so the fragment holds no reference to any of them.
        EditTextValidator validator = new EditTextValidator(mPort, 1, 5);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(mUser, 1, 30);
        validator.setTextIsValidListener(this);
        validator = new EditTextValidator(mPassword, 1, 20);
        validator.setTextIsValidListener(this);

        // Reports the starting config at once, so a listener set before onCreateView learns the
        // values even if the user edits nothing.
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_FTP, mFtpPortConfig);
    }

    public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Creates view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = (ViewGroup)inflater.inflate(R.layout.fragment_per_ftp_config_view, container, false);

        // Get access to the fields on which we need validation
        mPort = (EditText) mRootLayout.findViewById(R.id.per_ftp_config_port_edit);
        mUser = (EditText) mRootLayout.findViewById(R.id.per_ftp_config_user_edit);
        mPassword = (EditText) mRootLayout.findViewById(R.id.per_ftp_config_password_edit);
        // Initialize the rest of the view
        initializeView();

        return mRootLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTextIsValid(String fieldValue) {
        // collect the updated field values
        String value = "";
        // fieldValue is not used. Every field is re-read, so a callback from any single field
        // refreshes all three values.
        value = mPort.getText().toString();
        // An empty or non-numeric port such as "" or "2a" throws NumberFormatException and is
        // stored as 0, while "21" becomes 21.
        try {
            mFtpPortConfig.port = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            mFtpPortConfig.port = 0;
        }
        mFtpPortConfig.user = mUser.getText().toString();
        mFtpPortConfig.password = mPassword.getText().toString();

        // report back the updated config
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_FTP, mFtpPortConfig);
    }
}
