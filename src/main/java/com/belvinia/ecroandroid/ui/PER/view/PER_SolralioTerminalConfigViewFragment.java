/*
 * Drives the editing flow for a LAN terminal config. onCreateView finds the views and registers
 * both spinners, then calls initializeView. initializeView splits the stored address across the
 * four fields, attaches a validator to each text field and fills the spinners. It then reports the
 * config once as CONNECTION_LAN. After that, any text that passes validation rebuilds the address
 * and port from all fields, and any spinner selection stores the chosen string. Each change
 * updates the one shared config object and notifies the listener. setTerminalPortConfig and
 * setOnConnectionConfigChangedListener must be called before onCreateView to take effect during
 * initialization.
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
import android.widget.EditText;
import android.widget.Spinner;

import com.belvinia.androidlib.text.EditTextValidator;
import com.belvinia.androidlib.text.TextIsValidListener;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;

/**
 * Edits a SolralioTerminalPortConfig through four IPv4 address fields, a port field, and protocol
 * and currency spinners.
 */
public class PER_SolralioTerminalConfigViewFragment extends Fragment implements TextIsValidListener, AdapterView.OnItemSelectedListener
{
	SolralioTerminalPortConfig mTerminalPortConfig;
	ViewGroup mRootLayout;
	private EditText ipAddressBlock1;
	private EditText ipAddressBlock2;
	private EditText ipAddressBlock3;
	private EditText ipAddressBlock4;
	private EditText mPort;
	String[] mProtocolTypeValues;
	String[] mCurrencyValues;
	Spinner mProtocolTypeSpinner;
	Spinner mCurrencySpinner;

	PER_OnConnectionConfigChangedListener mListener;

	public void setTerminalPortConfig(SolralioTerminalPortConfig portConfig)
	{
		mTerminalPortConfig = portConfig;
	}

	private void initializeView()
	{
		// A default config is created when none was supplied, so the later handlers can write into
		// it directly.
		if (mTerminalPortConfig == null)
		{
			mTerminalPortConfig = new SolralioTerminalPortConfig();
		}
		String[] ipAddressBlocks = TextUtils.split(mTerminalPortConfig.IpAddr, "[.]");
		ipAddressBlock1.setText(ipAddressBlocks[0]);
		ipAddressBlock2.setText(ipAddressBlocks[1]);
		ipAddressBlock3.setText(ipAddressBlocks[2]);
		ipAddressBlock4.setText(ipAddressBlocks[3]);

		// Every text field gets its own validator, and each one reports to onTextIsValid on this
		// fragment.
		EditTextValidator block1Validator = new EditTextValidator(ipAddressBlock1, 1, 3);
		block1Validator.setTextIsValidListener(this);

		EditTextValidator block2Validator = new EditTextValidator(ipAddressBlock2, 1, 3);
		block2Validator.setTextIsValidListener(this);

		EditTextValidator block3Validator = new EditTextValidator(ipAddressBlock3, 1, 3);
		block3Validator.setTextIsValidListener(this);

		EditTextValidator block4Validator = new EditTextValidator(ipAddressBlock4, 1, 3);
		block4Validator.setTextIsValidListener(this);

		mPort.setText(String.valueOf(mTerminalPortConfig.port));

		EditTextValidator portValidator = new EditTextValidator(mPort, 1, 5);
		portValidator.setTextIsValidListener(this);

		// The spinners show these names, and the config stores the selected name itself as a
		// string.
		mProtocolTypeValues = SolralioTerminalPortConfig.DefaultProtocol.getEntryNames();
		mCurrencyValues = SolralioTerminalPortConfig.DefaultCurrency.getEntryNames();

		ArrayAdapter protocolTypeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mProtocolTypeValues);
		mProtocolTypeSpinner.setAdapter(protocolTypeAdapter);

		ArrayAdapter currencyAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mCurrencyValues);
		mCurrencySpinner.setAdapter(currencyAdapter);

		// ProtocolType is compared directly with the entry names. An unknown value selects the
		// first entry, and a null value leaves the spinner untouched.
		if (mTerminalPortConfig.ProtocolType != null)
		{
			int index = ArrayHelper.indexOf(mProtocolTypeValues, mTerminalPortConfig.ProtocolType);
			if (index != -1)
			{
				mProtocolTypeSpinner.setSelection(index);
			}
			else
			{
				mProtocolTypeSpinner.setSelection(0);
			}
		}

		if (mTerminalPortConfig.Currency != null)
		{
			int index = ArrayHelper.indexOf(mCurrencyValues, mTerminalPortConfig.Currency);
			if (index != -1)
			{
				mCurrencySpinner.setSelection(index);
			}
			else
			{
				mCurrencySpinner.setSelection(0);
			}
		}

		// This reports the loaded or default config immediately, before any user edit, but only if
		// a listener is already set.
		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mTerminalPortConfig);
		}

	}


	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener)
	{
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_terminal_solralio_config_view, container, false);

		ipAddressBlock1 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_1);
		ipAddressBlock2 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_2);
		ipAddressBlock3 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_3);
		ipAddressBlock4 = (EditText) mRootLayout.findViewById(R.id.ip_address_block_4);
		mPort = (EditText) mRootLayout.findViewById(R.id.per_lan_Config_port_edit);
		mCurrencySpinner = (Spinner) mRootLayout.findViewById(R.id.per_terminal_config_currency_spinner);
		// Unlike the serial fragment, the spinner listeners here are attached before
		// initializeView makes its preselections.
		mCurrencySpinner.setOnItemSelectedListener(this);
		mProtocolTypeSpinner = (Spinner) mRootLayout.findViewById(R.id.per_terminal_config_protocol_type_spinner);
		mProtocolTypeSpinner.setOnItemSelectedListener(this);

		initializeView();

		return mRootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTextIsValid(String newText)
	{
		String address = ipAddressBlock1.getText().toString() + "." + ipAddressBlock2.getText().toString() + "." + ipAddressBlock3.getText().toString() + "." + ipAddressBlock4.getText().toString();

		mTerminalPortConfig.IpAddr = address;

		try
		{
			// A port text that does not parse stores 0. For example, an empty field throws
			// NumberFormatException and sets port to 0.
			mTerminalPortConfig.port = Integer.parseInt(mPort.getText().toString());
		}
		catch (NumberFormatException e)
		{
			mTerminalPortConfig.port = 0;
		}

		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mTerminalPortConfig);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes the same array that backs the sender's adapter.
		if (parent == mCurrencySpinner)
		{
			mTerminalPortConfig.Currency = mCurrencyValues[position];
		}
		else if (parent == mProtocolTypeSpinner)
		{
			mTerminalPortConfig.ProtocolType = mProtocolTypeValues[position];
		}

		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_LAN, mTerminalPortConfig);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}
}
