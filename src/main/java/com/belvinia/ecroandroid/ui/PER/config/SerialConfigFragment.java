/*
 * Edits serial port settings with six spinners: port name, baud rate, data bits, parity, stop bits
 * and flow control. onCreateView finds the spinners and calls populateSpinners, which loads the
 * visible port names and each setting's entry names, creates a SerialConfig when none was set and
 * preselects the stored values. Listeners are attached only after that. Each selection parses the
 * chosen label back into the matching field of the same SerialConfig and reports the whole object
 * to the ConnectionListener as a serial connection.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.helpers.ArrayUtils;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialConfig;

import java.util.ArrayList;

public class SerialConfigFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	ViewGroup 	rootView;

    /**
     * The object from setSerialConnection, or a default created in populateSpinners when that was
     * null; every selection writes into it.
     */
    SerialConfig serialConnection;

	ConnectionListener listener;

    Spinner portSpinner;
    /**
     * Port names in spinner order; onItemSelected maps a position back to a name through this
     * list.
     */
    ArrayList<String> portNames;

    Spinner baudSpinner;
    /**
     * Each entry-name array is both the data for its adapter and the lookup from spinner position
     * to setting value, so the two must stay the same array.
     */
    String[] baudRates;

    Spinner dataBitsSpinner;
    String[] dataBitsValues;

    Spinner paritySpinner;
    String[] parityValues;

    Spinner stopBitsSpinner;
    String[] stopBitsValues;

    Spinner flowControlSpinner;
    String []flowControlValues;

    private void populateSpinners() {
        portNames = DeviceSpecificsHelper.getVisibleSerialPortNames();
        baudRates = SerialConfig.BaudRate.getEntryNames();
        dataBitsValues = SerialConfig.DataBits.getEntryNames();
        parityValues = SerialConfig.Parity.getEntryNames();
        stopBitsValues = SerialConfig.StopBits.getEntryNames();
        flowControlValues = SerialConfig.FlowControl.getEntryNames();

        // Both the closed and the open spinner use the dropdown item layout; an empty port list
        // leaves the port spinner with nothing to select.
        ArrayAdapter<String> portAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, portNames);
        portSpinner.setAdapter(portAdapter);

        ArrayAdapter<String> baudAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, baudRates);
        baudSpinner.setAdapter(baudAdapter);

        ArrayAdapter<String> dataBitsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dataBitsValues);
        dataBitsSpinner.setAdapter(dataBitsAdapter);

        ArrayAdapter<String> parityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, parityValues);
        paritySpinner.setAdapter(parityAdapter);

        ArrayAdapter<String> stopBitsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, stopBitsValues);
        stopBitsSpinner.setAdapter(stopBitsAdapter);

        ArrayAdapter<String> flowControlAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, flowControlValues);
        flowControlSpinner.setAdapter(flowControlAdapter);

        if (serialConnection == null) {
            serialConnection = new SerialConfig();
        }
        // indexOf compares with equals, so a stored name that is not among the visible ports
        // leaves the spinner on its first entry.
        int portIndex = portNames.indexOf(serialConnection.name);
        if (portIndex != -1) {
            portSpinner.setSelection(portIndex);
        }

        // A null field leaves the spinner where it is; a non-null value whose text is not found
        // explicitly selects index 0.
        if (serialConnection.baudRate != null) {
            // Matches by toString, so a stored value is only found when its text equals one of the
            // strings from getEntryNames.
            int baudIndex = ArrayUtils.indexOf(baudRates, serialConnection.baudRate.toString());
            if (baudIndex != -1) {
                baudSpinner.setSelection(baudIndex);
            } else {
                baudSpinner.setSelection(0);
            }
        }

        if (serialConnection.dataBits != null) {
            int dataBitsIndex = ArrayUtils.indexOf(dataBitsValues, serialConnection.dataBits.toString());
            if (dataBitsIndex != -1) {
                dataBitsSpinner.setSelection(dataBitsIndex);
            } else {
                dataBitsSpinner.setSelection(0);
            }
        }

        if (serialConnection.parity != null) {
            int parityIndex = ArrayUtils.indexOf(parityValues, serialConnection.parity.toString());
            if (parityIndex != -1) {
                paritySpinner.setSelection(parityIndex);
            } else {
                paritySpinner.setSelection(0);
            }
        }

        if (serialConnection.stopBits != null) {
            int stopBitsIndex = ArrayUtils.indexOf(stopBitsValues, serialConnection.stopBits.toString());
            if (stopBitsIndex != -1) {
                stopBitsSpinner.setSelection(stopBitsIndex);
            } else {
                stopBitsSpinner.setSelection(0);
            }
        }

        if (serialConnection.flowControl != null) {
            int flowControlIndex = ArrayUtils.indexOf(flowControlValues, serialConnection.flowControl.toString());
            if (flowControlIndex != -1) {
                flowControlSpinner.setSelection(flowControlIndex);
            } else {
                flowControlSpinner.setSelection(0);
            }
        }
    }

    /**
     * Returns the live object being edited, not a copy.
     */
    public SerialConfig getSerialConnection() {
        return serialConnection;
    }

    /**
     * Call this before the view is created so populateSpinners can preselect the stored values;
     * passing null makes it create a default SerialConfig.
     */
    public void setSerialConnection(SerialConfig serialConnection) {
        this.serialConnection = serialConnection;
    }

    public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long parentId) {
        // Spinners are told apart by identity, and position indexes the same array that fed that
        // spinner's adapter.
        if (parent == portSpinner) {
            serialConnection.name = portNames.get(position);

        } else if (parent == baudSpinner) {
            String value = baudRates[position];
            serialConnection.baudRate = SerialConfig.BaudRate.fromString(value);

        } else if (parent == dataBitsSpinner) {
            String value = dataBitsValues[position];
            serialConnection.dataBits = SerialConfig.DataBits.fromString(value);

        } else if (parent == paritySpinner) {
            String value = parityValues[position];
            serialConnection.parity = SerialConfig.Parity.fromString(value);

        } else if (parent == stopBitsSpinner) {
            String value = stopBitsValues[position];
            serialConnection.stopBits = SerialConfig.StopBits.fromString(value);

        } else if (parent == flowControlSpinner) {
            String value = flowControlValues[position];
            serialConnection.flowControl = SerialConfig.FlowControl.fromString(value);
        }

		// Runs for all six spinners, including the initial selection each reports after layout, so
		// the owner receives the full serial settings after every change, not just the field that
		// changed.
		if (listener != null) {
			listener.onConnectionChanged(DeviceConfig.ConnectionType.CONNECTION_SERIAL, serialConnection);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_per_serial_config_view, container, false);
        portSpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_port_spinner);
        baudSpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_baud_spinner);
        dataBitsSpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_databits_spinner);
        paritySpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_parity_spinner);
        stopBitsSpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_stopbit_spinner);
        flowControlSpinner = (Spinner) rootView.findViewById(R.id.per_serial_config_flowcontrol_spinner);

        populateSpinners();

        // Attached after populateSpinners, so by the time a selection is delivered,
        // serialConnection exists and the lookup arrays are filled.
        portSpinner.setOnItemSelectedListener(this);
        baudSpinner.setOnItemSelectedListener(this);
        dataBitsSpinner.setOnItemSelectedListener(this);
        paritySpinner.setOnItemSelectedListener(this);
        stopBitsSpinner.setOnItemSelectedListener(this);
        flowControlSpinner.setOnItemSelectedListener(this);

		return rootView;
	}

}
