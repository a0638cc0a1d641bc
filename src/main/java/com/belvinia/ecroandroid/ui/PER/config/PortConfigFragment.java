/*
 * Lets the user pick how a peripheral connects and hosts the matching settings screen as a child
 * fragment. The owner calls setDevice and setListener first. onCreateView fills a spinner with
 * connection labels, using a separate list for printers, and preselects the stored type. Each
 * spinner selection maps the label back to a ConnectionType, updates the DeviceConfig in place,
 * swaps the child fragment in the frame and registers itself as that child's ConnectionListener.
 * Child edits come back through onConnectionChanged, which wraps them in a new DeviceConfig for
 * the ConfigListener. The descriptor and config are saved to and restored from the instance state
 * bundle.
 */
package com.belvinia.ecroandroid.ui.PER.config;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptor;
import com.belvinia.ecroandroid.peripherals.ports.NetworkConfig;
import com.belvinia.ecroandroid.peripherals.ports.PortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialConfig;

public class PortConfigFragment extends Fragment implements AdapterView.OnItemSelectedListener, ConnectionListener {
    /**
     * Bundle keys written by onSaveInstanceState and read back by restoreState.
     */
    private static final String DESCRIPTOR_KEY = "Device descriptor obj";
    private static final String CONFIG_KEY = "Device config obj";

    ViewGroup rootView;
    Spinner connectionSpinner;
    FrameLayout fragmentFrame;

    /**
     * Labels currently shown in the spinner; spinner positions index into this array, so it must
     * be the same array the adapter was built from.
     */
    String[] connectionTypes;

    DeviceDescriptor deviceDescriptor;
    /**
     * The object passed to setDevice; onConnectionSelected changes its type and port settings in
     * place, so the owner's object is updated directly.
     */
    DeviceConfig deviceConfig;

    ConfigListener configListener;
    /**
     * Current settings child, kept so it can be removed when a type without a settings screen is
     * chosen.
     */
    Fragment childFragment;

	public PortConfigFragment() {
	}

    /**
     * Gets a new DeviceConfig on every connection change, paired with this fragment's descriptor.
     */
    public interface ConfigListener
    {
        public void onConfigChanged(DeviceDescriptor device, DeviceConfig newConfig);
    }

    public DeviceDescriptor getDeviceDescriptor() {
        return deviceDescriptor;
    }

    @Override
    public void onConnectionChanged(DeviceConfig.ConnectionType type, PortConfig newConnection) {
        if (configListener != null) {
            // The listener receives an object separate from deviceConfig, carrying only the type
            // and port settings passed in here.
            DeviceConfig config = new DeviceConfig();
            config.connectionType = type;
            config.portConfig = newConnection;
            configListener.onConfigChanged(deviceDescriptor, config);
        }
    }

    public void setDevice(DeviceDescriptor device, DeviceConfig config) {
        this.deviceDescriptor = device;
        this.deviceConfig = config;
    }

    public void setListener(ConfigListener configListener) {
        this.configListener = configListener;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, this restores the descriptor and config from the bundle; on first
        // creation the bundle is null and the values from setDevice stay.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_per_config_view, container, false);
        connectionSpinner = (Spinner) rootView.findViewById(R.id.per_com_spinner);

        fragmentFrame = (FrameLayout) rootView.findViewById(R.id.per_com_fragment_frame);

        // setupSpinner reads deviceDescriptor.type, so a descriptor must already be present from
        // setDevice or from restored state.
        setupSpinner();
        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long parentId) {
        onConnectionSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (deviceDescriptor != null) {
            outState.putSerializable(DESCRIPTOR_KEY, deviceDescriptor);
        }
        if (deviceConfig != null) {
            outState.putSerializable(CONFIG_KEY, deviceConfig);
        }
    }

    private void setupSpinner() {
        // Printers get their own resource array of connection labels; every other device type uses
        // the general one.
        int resId = deviceDescriptor.type == DeviceDescriptor.DeviceType.DEVICE_PRINTER ? R.array.per_printer_connectionTypes : R.array.per_connectionTypes;
        connectionTypes = getActivity().getResources().getStringArray(resId);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, connectionTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionSpinner.setAdapter(adapter);
        // The spinner reports its initial selection through this listener once it is laid out, and
        // that first callback is what creates the first child fragment.
        connectionSpinner.setOnItemSelectedListener(this);

        // The stored type is matched by its label rather than by enum order, because spinner order
        // comes from the resource array; when the label is not in the list, the spinner stays on
        // its first entry.
        if (deviceConfig != null && deviceConfig.connectionType != null) {
            String connectionName = getConnectionLabel(deviceConfig.connectionType);
            int index = indexOfConnectionType(connectionName);
            if (index != -1) {
                connectionSpinner.setSelection(index);
            }
        }
    }

    /**
     * Maps a type to its label string; any other type returns an empty string, which finds no
     * spinner position unless the array holds an empty entry.
     */
    private String getConnectionLabel(DeviceConfig.ConnectionType type) {
        int id;
        Resources res = getActivity().getResources();

        if (type == DeviceConfig.ConnectionType.CONNECTION_NONE) {
            id = R.string.per_connectionType_none;
        } else if (type == DeviceConfig.ConnectionType.CONNECTION_BLUETOOTH) {
            id = R.string.per_connectionType_bluetooth;
        } else if (type == DeviceConfig.ConnectionType.CONNECTION_LAN) {
            id = R.string.per_connectionType_lan;
        } else if (type == DeviceConfig.ConnectionType.CONNECTION_USB) {
            id = R.string.per_connectionType_usb;
        } else if (type == DeviceConfig.ConnectionType.CONNECTION_SERIAL) {
            id = R.string.per_connectionType_serial;
        } else {
            return "";
        }
        return res.getString(id);
    }

    /**
     * Reverse of getConnectionLabel, comparing against the same string resources. A label that
     * matches none yields null, which onConnectionSelected stores as the type and handles like a
     * type without a settings screen.
     */
    private DeviceConfig.ConnectionType connectionTypeFromLabel(String label) {
		Resources res = getActivity().getResources();

        if (label.equals(res.getString(R.string.per_connectionType_none))) {
            return DeviceConfig.ConnectionType.CONNECTION_NONE;
        } else if (label.equals(res.getString(R.string.per_connectionType_bluetooth))) {
            return DeviceConfig.ConnectionType.CONNECTION_BLUETOOTH;
        } else if (label.equals(res.getString(R.string.per_connectionType_lan))) {
            return DeviceConfig.ConnectionType.CONNECTION_LAN;
		} else if (label.equals(res.getString(R.string.per_connectionType_usb))) {
			return DeviceConfig.ConnectionType.CONNECTION_USB;
        } else if (label.equals(res.getString(R.string.per_connectionType_serial))) {
            return DeviceConfig.ConnectionType.CONNECTION_SERIAL;
        }
        return null;
    }

    /**
     * Linear search by equals; returns -1 when the label is not among the spinner entries.
     */
    private int indexOfConnectionType(String name) {
        for (int i = 0; i < connectionTypes.length; i++) {
            if (name.equals(connectionTypes[i])) {
                return i;
            }
        }
        return -1;
    }

    private void onConnectionSelected(int selectedIndex) {
        String selectedConnection = connectionTypes[selectedIndex];
        DeviceConfig.ConnectionType type = connectionTypeFromLabel(selectedConnection);

        // Port settings survive only when the type is unchanged; switching from LAN to serial, for
        // example, clears them, so a child never receives settings stored under a different type.
        // deviceConfig must be non-null by the time a selection arrives.
        PortConfig connection = deviceConfig.connectionType == type ? deviceConfig.portConfig : null;
        deviceConfig.connectionType = type;
        deviceConfig.portConfig = connection;

        Fragment newFragment = null;
        if (type == DeviceConfig.ConnectionType.CONNECTION_SERIAL) {
            SerialConfigFragment fragment = new SerialConfigFragment();
            fragment.setSerialConnection((SerialConfig) deviceConfig.portConfig);
            fragment.setListener(this);
            newFragment = fragment;

        } else if (type == DeviceConfig.ConnectionType.CONNECTION_BLUETOOTH) {
            BluetoothConfigFragment fragment = new BluetoothConfigFragment();
            fragment.setListener(this);
            newFragment = fragment;

        } else if (type == DeviceConfig.ConnectionType.CONNECTION_LAN) {
            LanConfigFragment fragment = new LanConfigFragment();

            // When portConfig is null, the LAN child creates its own NetworkConfig, which reaches
            // the owner only through the listener and not through deviceConfig.
            fragment.setLanConnection((NetworkConfig) deviceConfig.portConfig);
            fragment.setListener(this);
            newFragment = fragment;

        } else if (type == DeviceConfig.ConnectionType.CONNECTION_USB) {
            // The USB child gets no port settings, only the listener.
            UsbConfigFragment fragment = new UsbConfigFragment();

            fragment.setListener(this);
            newFragment = fragment;
        }

        // The child fragment manager ties the settings screens to this fragment's lifecycle.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (newFragment != null) {
            // replace removes whatever child is already in the frame, so switching types never
            // stacks two settings screens.
            transaction.replace(R.id.per_com_fragment_frame, newFragment);
            // The transaction commits asynchronously, so the child's view and its own first
            // callback arrive after the null-settings callback made here; LanConfigFragment, for
            // example, reports from populateFields.
            childFragment = newFragment;

            // trigger callback now, with no port config yet
            onConnectionChanged(type, null);

        } else {
            // Destroy old config ui, if applicable
            if (childFragment != null) {
                // The listener is only told about a cleared connection when a child existed;
                // picking a type without a screen as the first selection makes no callback.
                transaction.remove(childFragment);
                childFragment = null;
                // CONNECTION_NONE is reported even when the label mapped to null, so the owner
                // always sees a known type here.
                onConnectionChanged(DeviceConfig.ConnectionType.CONNECTION_NONE, null);
            }
        }
        transaction.commit();
    }

    /**
     * Missing keys read back as null, because onSaveInstanceState stores only non-null values.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        deviceDescriptor = (DeviceDescriptor) savedInstanceState.getSerializable(DESCRIPTOR_KEY);
        deviceConfig = (DeviceConfig) savedInstanceState.getSerializable(CONFIG_KEY);
    }
}
