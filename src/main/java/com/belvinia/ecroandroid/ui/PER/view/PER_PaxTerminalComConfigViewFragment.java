/*
 * Edits the settings for a PAX terminal reached through a serial port: the port name, the
 * processor's IPv4 address in four fields, a retailer value, a protocol type and a split-payments
 * flag, all held in one PaxTerminalComPortConfig. onCreateView binds the widgets, registers this
 * fragment for both spinners and a lambda for the checkbox, then calls initializeView to fill
 * everything from the config and report it once. Afterwards, text edits arrive in onTextIsValid,
 * spinner choices in onItemSelected and checkbox changes in the lambda, each writing into the same
 * config object. Only initializeView and onTextIsValid notify the listener, and both tag the
 * config as a serial connection.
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
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalComPortConfig;

import java.util.ArrayList;

/**
 * Creates a view for connecting to the PAX terminal
 */
public class PER_PaxTerminalComConfigViewFragment extends Fragment implements TextIsValidListener, AdapterView.OnItemSelectedListener {

    ViewGroup mRootLayout;
    PER_OnConnectionConfigChangedListener mListener;
    /**
     * Shared by every handler below. It stays null until it is set or until initializeView creates
     * a default.
     */
    PaxTerminalComPortConfig mTerminalPortConfig;
    Spinner mPortSpinner;
    Spinner mProtocolTypeSpinner;
    /**
     * Kept so that onItemSelected can map a spinner position back to the same list the adapter
     * displays.
     */
    ArrayList<String> mPortValues;
    String[] mProtocolTypeValues;

    private CheckBox mSplitPayments;

    private EditText proc_ipAddressBlock1;
    private EditText proc_ipAddressBlock2;
    private EditText proc_ipAddressBlock3;
    private EditText proc_ipAddressBlock4;
    private EditText mRetailer;

    /**
     * Sets terminal port config
     * @param serialPortConfig - updated config
     */
    public void setTerminalPortConfig(PaxTerminalComPortConfig serialPortConfig) {
        // The reference is kept, so the spinners, checkbox and text callbacks all edit the
        // caller's object in place. It must be set before onCreateView to be shown.
        this.mTerminalPortConfig = serialPortConfig;
    }

    /**
     * Initializes view
     */
    private void initializeView() {
        if(mTerminalPortConfig == null){
            mTerminalPortConfig = new PaxTerminalComPortConfig();
        }
        //sets port name list
        mPortValues = DeviceSpecificsHelper.getVisibleSerialPortNames();
        // The port names come from the device each time the view is built. A stored port that is
        // not in this list leaves the spinner's selection unchanged.
        ArrayAdapter<String> portNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mPortValues);
        mPortSpinner.setAdapter(portNameAdapter);

        int selectedPortNameIndex = mPortValues.indexOf(mTerminalPortConfig.port);
        if(selectedPortNameIndex != -1)
            mPortSpinner.setSelection(selectedPortNameIndex);

        mRetailer.setText(mTerminalPortConfig.Retailer);

        EditTextValidator validator = new EditTextValidator(mRetailer, 1, 7);
        validator.setTextIsValidListener(this);

        // Fill protocol types list
        mProtocolTypeValues = PaxTerminalComPortConfig.DefaultProtocol.getEntryNames();
        String[] ipAddr = TextUtils.split(mTerminalPortConfig.ProcessorIpAddr, "[.]");
        proc_ipAddressBlock1.setText(ipAddr[0]);
        proc_ipAddressBlock2.setText(ipAddr[1]);
        proc_ipAddressBlock3.setText(ipAddr[2]);
        proc_ipAddressBlock4.setText(ipAddr[3]);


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
        // A null protocol leaves the spinner's selection untouched. A stored name missing from
        // getEntryNames() falls back to the first entry, index 0.
        String serialEcrEmulatorId = mTerminalPortConfig.ProtocolType;
        if(serialEcrEmulatorId != null) {
            int selectedEmulatorNameIndex = ArrayHelper.indexOf(mProtocolTypeValues, serialEcrEmulatorId);
            if (selectedEmulatorNameIndex != -1) {
                mProtocolTypeSpinner.setSelection(selectedEmulatorNameIndex);
            } else {
                mProtocolTypeSpinner.setSelection(0);
            }
        }

        // setChecked can fire the checkbox lambda from onCreateView. The config already exists by
        // this point, and the lambda writes back the same value.
        mSplitPayments.setChecked(mTerminalPortConfig.SplitPayments);

        // Reports the starting config as a serial connection before the user has changed anything.
        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_SERIAL, mTerminalPortConfig);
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
        mRootLayout = (ViewGroup)inflater.inflate(R.layout.fragment_per_terminal_pax_com_config_view, container, false);
        mPortSpinner = (Spinner)mRootLayout.findViewById(R.id.per_serial_config_port_spinner);
        // Both spinners report to this fragment, and onItemSelected tells them apart by reference.
        mPortSpinner.setOnItemSelectedListener(this);

        proc_ipAddressBlock1 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_1);
        proc_ipAddressBlock2 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_2);
        proc_ipAddressBlock3 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_3);
        proc_ipAddressBlock4 = (EditText) mRootLayout.findViewById(R.id.proc_ip_address_block_4);

        mRetailer = (EditText) mRootLayout.findViewById(R.id.per_terminal_config_retailer_edit);

        mProtocolTypeSpinner = (android.widget.Spinner) mRootLayout.findViewById(R.id.per_terminal_config_protocol_type_spinner);
        mProtocolTypeSpinner.setOnItemSelectedListener(PER_PaxTerminalComConfigViewFragment.this);

        final PER_PaxTerminalComConfigViewFragment fragment = this;
        mSplitPayments = (CheckBox) mRootLayout.findViewById(R.id.cbSplitPayments);
        // Writes the flag straight into the config without calling mListener. The change reaches
        // the listener only through the shared object or with the next onTextIsValid report.
        mSplitPayments.setOnCheckedChangeListener((buttonView, isChecked) ->
		{
			if (buttonView == fragment.mSplitPayments)
				fragment.mTerminalPortConfig.SplitPayments = isChecked;
		});
        
        // Runs after every widget is bound, because initializeView writes into each of them and
        // dereferences them directly.
        initializeView();

        return mRootLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTextIsValid(String fieldValue) {
        String ip = proc_ipAddressBlock1.getText().toString() + "."
                + proc_ipAddressBlock2.getText().toString() + "."
                + proc_ipAddressBlock3.getText().toString() + "."
                + proc_ipAddressBlock4.getText().toString();
        mTerminalPortConfig.ProcessorIpAddr = ip;
        mTerminalPortConfig.Retailer = mRetailer.getText().toString();


        if(mListener != null)
            mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_SERIAL, mTerminalPortConfig);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the same array or list that was given to that spinner's adapter, so it
        // maps straight to the stored name. No listener call is made.
        if(parent == mProtocolTypeSpinner) {
            mTerminalPortConfig.ProtocolType = (mProtocolTypeValues[position]);
        } else if(parent == mPortSpinner) {
            mTerminalPortConfig.port = mPortValues.get(position);
        }
    }

    /**
     * When nothing is selected, the last stored port and protocol are left in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
