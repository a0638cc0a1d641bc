/*
 * Edits a PAX terminal reached over the network: the terminal's IPv4 address and port, the
 * processor's IPv4 address, a retailer value, a protocol type and a split-payments flag, all kept
 * in one PaxTerminalLanPortConfig. onCreateView binds the ten text fields, the protocol spinner
 * and the checkbox, then calls initializeView. That method splits both stored addresses into their
 * four-field groups, fills in the rest, attaches validators and reports the config once. Later
 * text edits go through onTextIsValid, which rebuilds every text-backed value and reports the
 * config again as a LAN connection. The spinner and checkbox write into the config directly
 * without a report.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvinia.androidlib.text.EditTextValidator;
import com.belvinia.androidlib.text.TextIsValidListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;

/**
 * Creates a view for connecting to the PAX terminal
 */
public class PER_PaxTerminalLanConfigViewFragment extends Fragment implements TextIsValidListener, AdapterView.OnItemSelectedListener {

    ViewGroup mRootLayout;
    PER_OnConnectionConfigChangedListener mListener;
    /**
     * One object shared by onTextIsValid, onItemSelected and the checkbox lambda. It is null until
     * it is set or until initializeView creates a default.
     */
    PaxTerminalLanPortConfig mTerminalPortConfig;
    Spinner mProtocolTypeSpinner;
    String[] mProtocolTypeValues;

    private CheckBox mSplitPayments;

    private EditText ipAddressBlock1;
    private EditText ipAddressBlock2;
    private EditText ipAddressBlock3;
    private EditText ipAddressBlock4;
    private EditText mRetailer;
    private EditText proc_ipAddressBlock1;
    private EditText proc_ipAddressBlock2;
    private EditText proc_ipAddressBlock3;
    private EditText proc_ipAddressBlock4;
    private EditText mPort;

    /**
     * Sets terminal port config
     * @param serialPortConfig - updated config
     */
    public void setTerminalPortConfig(PaxTerminalLanPortConfig serialPortConfig) {
        // Kept by reference, so every later edit lands in the caller's object. It must be set
        // before onCreateView for its values to fill the fields.
        this.mTerminalPortConfig = serialPortConfig;
    }

    /**
     * Initializes view
     */
    private void initializeView() {
        // A default config is created when none was supplied; both of its addresses must still
        // split into four parts below.
        if(mTerminalPortConfig == null){
            mTerminalPortConfig = new PaxTerminalLanPortConfig();
        }

        String[] ip = TextUtils.split(mTerminalPortConfig.IpAddr, "[.]");
        ipAddressBlock1.setText(ip[0]);
        ipAddressBlock2.setText(ip[1]);
        ipAddressBlock3.setText(ip[2]);
        ipAddressBlock4.setText(ip[3]);

        // Each octet field reports through its own validator to onTextIsValid, which re-reads
        // every field rather than just the one that changed.
        EditTextValidator validator = new EditTextValidator(ipAddressBlock1, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock2, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock3, 1, 3);
        validator.setTextIsValidListener(this); 
        validator = new EditTextValidator(ipAddressBlock4, 1, 3);
        validator.setTextIsValidListener(this);

        // The numeric port is shown as text, for example 10009 becomes "10009", and is parsed back
        // in onTextIsValid.
        mPort.setText(String.valueOf(mTerminalPortConfig.port));

        validator = new EditTextValidator(mPort, 1, 5);
        validator.setTextIsValidListener(this);

        mRetailer.setText(mTerminalPortConfig.Retailer);

        // Passes 10 as its last bound, where the serial variant passes 7 for the same retailer
        // field.
        validator = new EditTextValidator(mRetailer, 1, 10);
        validator.setTextIsValidListener(this);

        // Fill protocol types list
        mProtocolTypeValues = PaxTerminalLanPortConfig.DefaultProtocol.getEntryNames();
        // The processor address follows the same split rule as the terminal address and also needs
        // at least four parts.
        String[] proc_ipAddr = TextUtils.split(mTerminalPortConfig.ProcessorIpAddr, "[.]");
        proc_ipAddressBlock1.setText(proc_ipAddr[0]);
        proc_ipAddressBlock2.setText(proc_ipAddr[1]);
        proc_ipAddressBlock3.setText(proc_ipAddr[2]);
        proc_ipAddressBlock4.setText(proc_ipAddr[3]);


        validator = new EditTextValidator(proc_ipAddressBlock1, 1, 3);
        validator.setTextIsValidListener(this);
        validator = new EditTextValidator(proc_ipAddressBlock2, 1, 3);
        validator.setTextIsValidListener(this);
        validator = new EditTextValidator(proc_ipAddressBlock3, 1, 3);
        validator.setTextIsValidListener(this);
        validator = new EditTextValidator(proc_ipAddressBlock4, 1, 3);
        validator.setTextIsValidListener(this);

        //sets protocol type list
        ArrayAdapter<String> typeNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mProtocolTypeValues);

        mProtocolTypeSpinner.setAdapter(typeNameAdapter);
        // A null protocol leaves the spinner untouched. An unknown stored name selects index 0,
        // the first entry of getEntryNames().
        String serialEcrEmulatorId = mTerminalPortConfig.ProtocolType;
        if(serialEcrEmulatorId != null) {
            int selectedEmulatorNameIndex = ArrayHelper.indexOf(mProtocolTypeValues, serialEcrEmulatorId);
            if (selectedEmulatorNameIndex != -1) {
                mProtocolTypeSpinner.setSelection(selectedEmulatorNameIndex);
            } else {
                mProtocolTypeSpinner.setSelection(0);
            }
        }

        // This can fire the checkbox lambda registered in onCreateView. The config exists by now,
        // so the lambda only writes back the same value.
        mSplitPayments.setChecked(mTerminalPortConfig.SplitPayments);

        // Reports the initial config as a LAN connection before any user edit.
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mTerminalPortConfig);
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
        mRootLayout = (ViewGroup)inflater.inflate(R.layout.
                fragment_per_terminal_pax_lan_config_view, container, false);

        // Get access to the fields on which we need validation
        ipAddressBlock1 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_1);
        ipAddressBlock2 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_2);
        ipAddressBlock3 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_3);
        ipAddressBlock4 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_4);

        proc_ipAddressBlock1 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_1);
        proc_ipAddressBlock2 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_2);
        proc_ipAddressBlock3 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_3);
        proc_ipAddressBlock4 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_4);

        mPort = (EditText) mRootLayout.findViewById(R.id.per_lan_Config_port_edit);

        mRetailer = (EditText) mRootLayout.findViewById(R.id.per_terminal_config_retailer_edit);

        mProtocolTypeSpinner = (android.widget.Spinner) mRootLayout.findViewById(R.id.per_terminal_config_protocol_type_spinner);
        // This fragment has no port spinner, so onItemSelected handles only this one.
        mProtocolTypeSpinner.setOnItemSelectedListener(PER_PaxTerminalLanConfigViewFragment.this);

        final PER_PaxTerminalLanConfigViewFragment fragment = this;
        mSplitPayments = (CheckBox) mRootLayout.findViewById(R.id.cbSplitPayments);
        // Updates SplitPayments in the shared config without calling mListener, so the change is
        // reported only with the next onTextIsValid call.
        mSplitPayments.setOnCheckedChangeListener((buttonView, isChecked) ->
		{
			if (buttonView == fragment.mSplitPayments)
				fragment.mTerminalPortConfig.SplitPayments = isChecked;
		});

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
        mTerminalPortConfig.IpAddr = value;
        value = mPort.getText().toString();
        // An empty or non-numeric port, such as "" or "80a", is stored as 0 instead of throwing.
        try {
            mTerminalPortConfig.port = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            mTerminalPortConfig.port = 0;
        }

        // The processor address is rebuilt the same way and stored separately from the terminal
        // address.
        String ip = proc_ipAddressBlock1.getText().toString() + "."
                + proc_ipAddressBlock2.getText().toString() + "."
                + proc_ipAddressBlock3.getText().toString() + "."
                + proc_ipAddressBlock4.getText().toString();
        mTerminalPortConfig.ProcessorIpAddr = ip;
        mTerminalPortConfig.Retailer = mRetailer.getText().toString();

        // report back the updated config
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mTerminalPortConfig);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes mProtocolTypeValues, the same array the adapter shows, so it maps
        // straight to the protocol name. No listener call is made.
        if(parent == mProtocolTypeSpinner) {
            mTerminalPortConfig.ProtocolType = (mProtocolTypeValues[position]);
        }
    }

    /**
     * With no selection, the last stored protocol type stays in the config.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
