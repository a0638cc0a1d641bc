/*
 * Lets the user pick the port, baud rate, data bits, parity, stop bits and flow control of a
 * SerialPortConfig through six spinners. onCreateView inflates the layout and finds the spinners.
 * initializeView then fills each spinner with its entry names and preselects the values already in
 * the config. Only after that is this fragment attached as the selection listener. Each selection
 * writes the chosen value straight into the same config object and reports the whole config to the
 * listener as CONNECTION_SERIAL. setSerialComConfig must be called before onCreateView for
 * existing values to be shown.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;

import java.util.ArrayList;

public class PER_SerialConfigViewFragment extends Fragment implements AdapterView.OnItemSelectedListener
{
	/**
	 * Shared, mutable state: onItemSelected edits this object in place, and getSerialComConfig
	 * returns it.
	 */
	SerialPortConfig mSerialConfig;
	ViewGroup mRootLayout;
	Spinner mPortSpinner;
	Spinner mBaudSpinner;
	Spinner mDataBitsSpinner;
	Spinner mParitySpinner;
	Spinner mStopBitSpinner;
	Spinner mFlowControlSpinner;

	/**
	 * Each list or array backs one spinner's adapter, so an item position in onItemSelected is
	 * also an index into the matching field.
	 */
	ArrayList<String> mPortValues;
	String[] mBaudValues;
	String[] mDataBitsValues;
	String[] mParityValues;
	String[] mStopBitValues;
	String[] mFlowControlValues;
	PER_OnConnectionConfigChangedListener mListener;

	private void initializeView()
	{
		// The port list comes from the device rather than from the config, so a configured port
		// that is not in it cannot be preselected.
		mPortValues = DeviceSpecificsHelper.getVisibleSerialPortNames();
		mBaudValues = SerialPortConfig.BaudRate.getEntryNames();
		mDataBitsValues = SerialPortConfig.DataBits.getEntryNames();
		mParityValues = SerialPortConfig.Parity.getEntryNames();
		mStopBitValues = SerialPortConfig.StopBits.getEntryNames();
		mFlowControlValues = SerialPortConfig.FlowControl.getEntryNames();

		ArrayAdapter portsAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, mPortValues);

		mPortSpinner.setAdapter(portsAdapter);

		ArrayAdapter baudAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,mBaudValues );

		mBaudSpinner.setAdapter(baudAdapter);

		ArrayAdapter dataBitsAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,mDataBitsValues );

		mDataBitsSpinner.setAdapter(dataBitsAdapter);

		ArrayAdapter parityAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,mParityValues );

		mParitySpinner.setAdapter(parityAdapter);

		ArrayAdapter stopBitAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,mStopBitValues );

		mStopBitSpinner.setAdapter(stopBitAdapter);

		ArrayAdapter flowControlAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,mFlowControlValues );

		mFlowControlSpinner.setAdapter(flowControlAdapter);

		// A default config is created when none was supplied, so onItemSelected can write into it
		// without a null check.
		if (mSerialConfig == null)
		{
			mSerialConfig = new SerialPortConfig();
		}
		// indexOf returns -1 when the stored port is not listed, and the spinner then keeps its
		// initial selection.
		int index = mPortValues.indexOf(mSerialConfig.port);
		if (index != -1)
		{
			mPortSpinner.setSelection(index);
		}

		// The enum value is matched through its toString against the entry names. An unknown value
		// falls back to the first entry. A null field leaves the spinner as the adapter set it.
		if (mSerialConfig.baudRate != null)
		{
			index = ArrayHelper.indexOf(mBaudValues, mSerialConfig.baudRate.toString());
			if (index != -1)
			{
				mBaudSpinner.setSelection(index);
			}
			else
			{
				mBaudSpinner.setSelection(0);
			}
		}

		if (mSerialConfig.dataBits != null)
		{
			index = ArrayHelper.indexOf(mDataBitsValues, mSerialConfig.dataBits.toString());
			if (index != -1)
			{
				mDataBitsSpinner.setSelection(index);
			}
			else
			{
				mDataBitsSpinner.setSelection(0);
			}
		}

		if (mSerialConfig.parity != null)
		{
			index = ArrayHelper.indexOf(mParityValues, mSerialConfig.parity.toString());
			if (index != -1)
			{
				mParitySpinner.setSelection(index);
			}
			else
			{
				mParitySpinner.setSelection(0);
			}
		}

		if (mSerialConfig.stopBits != null)
		{
			index = ArrayHelper.indexOf(mStopBitValues, mSerialConfig.stopBits.toString());
			if (index != -1)
			{
				mStopBitSpinner.setSelection(index);
			}
			else
			{
				mStopBitSpinner.setSelection(0);
			}
		}

		if (mSerialConfig.flowControl != null)
		{
			index = ArrayHelper.indexOf(mFlowControlValues, mSerialConfig.flowControl.toString());
			if (index != -1)
			{
				mFlowControlSpinner.setSelection(index);
			}
			else
			{
				mFlowControlSpinner.setSelection(0);
			}
		}

	}

	/**
	 * Stores the reference as given. Later selections change this same object, not a copy.
	 */
	public void setSerialComConfig(SerialPortConfig serialConfig)
	{
		mSerialConfig = serialConfig;
	}

	public SerialPortConfig getSerialComConfig()
	{
		return mSerialConfig;
	}

	public void setOnConnectionConfigChangedListener(PER_OnConnectionConfigChangedListener listener)
	{
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_serial_config_view, container, false);

		mPortSpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_port_spinner);
		mBaudSpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_baud_spinner);
		mDataBitsSpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_databits_spinner);
		mParitySpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_parity_spinner);
		mStopBitSpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_stopbit_spinner);
		mFlowControlSpinner = (Spinner) mRootLayout.findViewById(R.id.per_serial_config_flowcontrol_spinner);

		initializeView();

		// The listener is attached only after initializeView has set the preselections.
		mPortSpinner.setOnItemSelectedListener(this);
		mBaudSpinner.setOnItemSelectedListener(this);
		mDataBitsSpinner.setOnItemSelectedListener(this);
		mParitySpinner.setOnItemSelectedListener(this);
		mStopBitSpinner.setOnItemSelectedListener(this);
		mFlowControlSpinner.setOnItemSelectedListener(this);


		return mRootLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{

		// The sender is found by reference comparison. The position is then turned back into an
		// enum with fromString on the same display name that the adapter showed.
		if (parent == mPortSpinner)
		{
			mSerialConfig.port = mPortValues.get(position);
		}
		else if (parent == mBaudSpinner)
		{
			String val = mBaudValues[position];
			mSerialConfig.baudRate = SerialPortConfig.BaudRate.fromString(val);
		}
		else if (parent == mDataBitsSpinner)
		{
			String val = mDataBitsValues[position];
			mSerialConfig.dataBits = SerialPortConfig.DataBits.fromString(val);
		}
		else if (parent == mParitySpinner)
		{
			String val = mParityValues[position];
			mSerialConfig.parity = SerialPortConfig.Parity.fromString(val);
		}
		else if (parent == mStopBitSpinner)
		{
			String val = mStopBitValues[position];
			mSerialConfig.stopBits = SerialPortConfig.StopBits.fromString(val);
		}
		else if (parent == mFlowControlSpinner)
		{
			String val = mFlowControlValues[position];
			mSerialConfig.flowControl = SerialPortConfig.FlowControl.fromString(val);
		}

		// Every selection, whichever spinner it came from, sends the full config rather than only
		// the changed field.
		if (mListener != null)
		{
			mListener.onConnectionConfigChanged(DeviceConfig.ConnectionType.CONNECTION_SERIAL, mSerialConfig);
		}
	}

	/**
	 * Nothing changes here, so the config keeps the last selected values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}
}
