/*
 * Edits a LAN connection's IPv4 address, shown as four separate octet fields, and its port,
 * keeping one EthernetPortConfig in step. onCreateView binds the five fields and calls
 * initializeView. That method splits the stored address across the four fields, fills in the port,
 * attaches a validator to each field and reports the config once. Every validator callback then
 * reaches onTextIsValid, which joins the four fields back into one dotted string, parses the port
 * and reports the same config object again as a LAN connection.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvinia.androidlib.text.EditTextValidator;
import com.belvinia.androidlib.text.TextIsValidListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;

/**
 * Creates a view for configuring a LAN connection
 */
public class PER_LanConfigViewFragment extends Fragment implements TextIsValidListener{

    ViewGroup mRootLayout;
    EthernetPortConfig mEthernetPortConfig;
    PER_OnConnectionConfigChangedListener mListener;
    private EditText ipAddressBlock1;
    private EditText ipAddressBlock2;
    private EditText ipAddressBlock3;
    private EditText ipAddressBlock4;
    private EditText mPort;

    /**
     * Sets ip address config
     * @param ipPortConfig
     */
    public void setEthernetPortConfig(EthernetPortConfig ipPortConfig) {
        // The caller's object is kept by reference and edited in place later. It must be set
        // before onCreateView for its values to appear in the fields.
        this.mEthernetPortConfig = ipPortConfig;
    }

    /**
     * Initializes view
     */
    private void initializeView() {
        // Without a supplied config, a default object is created, and its address must still split
        // into four parts for the lines below.
        if(mEthernetPortConfig == null){
            mEthernetPortConfig = new EthernetPortConfig();
        }

        String[] ip = TextUtils.split(mEthernetPortConfig.IpAddr, "[.]");
        ipAddressBlock1.setText(ip[0]);
        ipAddressBlock2.setText(ip[1]);
        ipAddressBlock3.setText(ip[2]);
        ipAddressBlock4.setText(ip[3]);

        mPort.setText(String.valueOf(mEthernetPortConfig.port));

        // The four octet fields share one pair of bounds and the port field gets another. Every
        // validator reports back to this fragment.
        EditTextValidator validator = new EditTextValidator(ipAddressBlock1, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock2, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock3, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock4, 1, 3);
        validator.setTextIsValidListener(this);
        validator = new EditTextValidator(mPort, 1, 5);
        validator.setTextIsValidListener(this);

        // Reports the starting config immediately, so a listener registered before onCreateView
        // receives the initial LAN values.
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mEthernetPortConfig);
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
        mRootLayout = (ViewGroup)inflater.inflate(R.layout.fragment_per_lan_config_view, container, false);

        // Get access to the fields on which we need validation
        ipAddressBlock1 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_1);
        ipAddressBlock2 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_2);
        ipAddressBlock3 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_3);
        ipAddressBlock4 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_4);
        mPort = (EditText) mRootLayout.findViewById(R.id.per_lan_Config_port_edit);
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

        value = ipAddressBlock1.getText().toString() + "."
                + ipAddressBlock2.getText().toString() + "."
                + ipAddressBlock3.getText().toString() + "."
                + ipAddressBlock4.getText().toString();
        mEthernetPortConfig.IpAddr = value;
        value = mPort.getText().toString();
        // An unparsable port such as "" falls back to 0 instead of propagating the exception.
        try {
            mEthernetPortConfig.port = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            mEthernetPortConfig.port = 0;
        }

        // report back the updated IP config
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mEthernetPortConfig);
    }
}
