/*
 * Lets the user pick how a peripheral connects and hosts a child fragment for the chosen
 * connection's settings. The caller passes a descriptor and a config through setDeviceConfig
 * before the view is created. initializeView fills the spinner from a string array chosen by the
 * descriptor's type and preselects the stored connection type. Each spinner selection runs
 * setConnectionSelection, which maps the localized label back to a ConnectionType, swaps in the
 * matching child fragment and registers this fragment as its listener. Child reports arrive in
 * onConnectionConfigChanged and are forwarded, wrapped in a new DeviceConfig, to the
 * OnDeviceConfigChangedListener, while descriptor and config survive recreation through the
 * saved-instance bundle.
 */
package com.belvinia.ecroandroid.ui.PER.view;

import android.app.Fragment;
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
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig.ConnectionType;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.FtpPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalComPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;

/**
 * Acts as listener in two directions: for its own connection spinner and for whichever port child
 * fragment it currently shows.
 */
public class PER_DeviceConfigViewFragment extends Fragment implements AdapterView.OnItemSelectedListener, PER_OnConnectionConfigChangedListener {
	/**
	 * Listener interface to notify listener of the device configuration
	 *
	 */
	public interface OnDeviceConfigChangedListener {
		/**
		 * Tells device configuration has changed
		 * @param deviceDescriptor - The descriptor for which the parameter has been configured
		 * @param deviceConfig -  The configuration for the device
		 */
		public void onDeviceConfigChanged(DeviceDescriptorEcro deviceDescriptor, DeviceConfig deviceConfig);
	}
	
	/**
	 * Bundle keys under which onSaveInstanceState stores the descriptor and config and
	 * onRestoreInstanceState reads them back; both methods must use the same strings.
	 */
	private final static String ARG_DEVICE_DESCRIPTOR_OBJ = "Device descriptor obj";
	private final static String ARG_DEVICE_CONFIG_OBJ = "Device config obj";
	
	/**
	 * Device descriptor of the device the configuration is for
	 */
	DeviceDescriptorEcro mDeviceDescriptor;
	/**
	 * The device config for the device
	 */
	DeviceConfig mDeviceConfig;
	
	ViewGroup mRootLayout;	
	/**
	 * Its adapter is built on mCommValues, and this fragment is its selection listener.
	 */
	Spinner mCommSpinner;
	
	/**
	 * String values for the connection spinner
	 */
	String mCommValues[];

	/**
	 * The frame in which port config fragment will be rendered
	 */
	FrameLayout mConnectionFragmentFrame;
	
	/**
	 * The fragment that will render the port specific configuration screen
	 */
	Fragment mPortConfigFragment; 
	
	/**
	 * Returns the array index of the passed in value (-1 if not found)
	 * @param value	Value to search for
	 * @return	The array index of the passed in value (- 1 if not found)
	 */
    private int getArrayIndexOf(String value){
    	// A linear, case-sensitive search over the localized labels loaded in initializeView, so
    	// mCommValues must be set first; when labels repeat, the first match wins.
    	for (int i=0; i<mCommValues.length; i++)
    		if (value.equals(mCommValues[i]))
    			return i;
    	return -1;
    }
    
    /**
     * Returns the localized string for the connection type
     * @param connectionType	a connection type
     * @return	An string representation of the connection type readable for user
     */
	private String getStringFromConnectionType(DeviceConfig.ConnectionType connectionType){
		// Each type maps to one string resource, and these labels must equal entries of the array
		// loaded in initializeView for the preselection to find them; a type with no branch here,
		// or null, yields an empty string.
		Resources res = getActivity().getResources();
		
		if (connectionType == ConnectionType.CONNECTION_NONE)
			return res.getString(R.string.per_connectionType_none);
		if (connectionType == ConnectionType.CONNECTION_BLUETOOTH)
			return res.getString(R.string.per_connectionType_bluetooth);
		if (connectionType == ConnectionType.CONNECTION_LAN)
			return res.getString(R.string.per_connectionType_lan);
		if (connectionType == ConnectionType.CONNECTION_SERIAL)
			return res.getString(R.string.per_connectionType_serial);
		if (connectionType == ConnectionType.CONNECTION_USB)
			return res.getString(R.string.per_connectionType_usb);
		if (connectionType == ConnectionType.CONNECTION_FTP)
			return res.getString(R.string.per_connectionType_ftp);
		if (connectionType == ConnectionType.CONNECTION_INTERNAL)
			return res.getString(R.string.per_connectionType_internal);
		return "";
	}
	
	/**
	 * The inverse of getStringFromConnectionType: it compares the label with each resource in turn
	 * and returns null when none matches, for example for an array entry that is not among these
	 * resources.
	 */
	private DeviceConfig.ConnectionType getConnectionTypeFromString(String connectionTypeString){
		DeviceConfig.ConnectionType connectionType = null;
		Resources res = getActivity().getResources();
		
		if (connectionTypeString.equals(res.getString(R.string.per_connectionType_none)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_NONE;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_bluetooth)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_BLUETOOTH;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_lan)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_usb)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_USB;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_serial)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_SERIAL;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_ftp)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_FTP;
		else if (connectionTypeString.equals(res.getString(R.string.per_connectionType_internal)))
			connectionType = DeviceConfig.ConnectionType.CONNECTION_INTERNAL;
		
		return connectionType;
	}
	
	/**
	 * Creates and render the port specific fragment
	 * @param selectedIndex	The index of the selected connection in drop down
	 */
	private void setConnectionSelection(int selectedIndex) {
		
		Fragment portConfigFragment = null;
		
		// selectedIndex comes from the spinner, whose adapter is backed by mCommValues, so it
		// indexes that array directly.
		DeviceConfig.ConnectionType connectionType = getConnectionTypeFromString(mCommValues[selectedIndex]);
		
		ComConfig comconfig = null;
		
		// The existing port config is kept only when the selection repeats the stored type.
		// Switching from LAN to serial, say, clears comConfig to null, so the serial child starts
		// from null instead of receiving an EthernetPortConfig. The first selection after
		// initializeView preselects the stored type, so the saved config reaches its child.
		if (mDeviceConfig.connectionType == connectionType)
			comconfig = mDeviceConfig.comConfig;
		
		// The shared mDeviceConfig is changed in place before any child is built, so the child
		// setters below read the kept or cleared comConfig.
		mDeviceConfig.connectionType = connectionType;
		mDeviceConfig.comConfig = comconfig;
		
		// Serial, LAN and internal connections choose their child by the exact descriptor name;
		// any other name falls to the generic serial or LAN child, while an internal connection
		// only has a child for "DeviceDrawer".
		if (connectionType == ConnectionType.CONNECTION_SERIAL){
			if(mDeviceDescriptor.name.equals("DeviceTerminal_PAX")){
				PER_PaxTerminalComConfigViewFragment configFragment = new PER_PaxTerminalComConfigViewFragment();
				portConfigFragment = configFragment;
				// The cast requires a kept config to be of the class this child expects; null
				// passes the cast and is handed to the child as is.
				configFragment.setTerminalPortConfig((PaxTerminalComPortConfig) mDeviceConfig.comConfig);                  		
				configFragment.setOnConnectionConfigChangedListener(this);
			}else{
				PER_SerialConfigViewFragment serialConfigFragment = new PER_SerialConfigViewFragment();
				portConfigFragment = serialConfigFragment;
				serialConfigFragment.setSerialComConfig((SerialPortConfig) mDeviceConfig.comConfig);
				serialConfigFragment.setOnConnectionConfigChangedListener(this);
			}
		}else if(connectionType == ConnectionType.CONNECTION_BLUETOOTH){
			// Bluetooth and USB children receive only the listener and no stored config.
			PER_BluetoothConfigViewFragment bluetoothConfigFragment = new PER_BluetoothConfigViewFragment();
			portConfigFragment = bluetoothConfigFragment;
			bluetoothConfigFragment.setOnConnectionConfigChangedListener(this);	
			
		}else if(connectionType == ConnectionType.CONNECTION_LAN){
			// A switch on a String compares with equals, so the descriptor name must match a case
			// label exactly, including case.
			switch(mDeviceDescriptor.name){
			case "DeviceTerminal_PAX":
				PER_PaxTerminalLanConfigViewFragment configFragment = new PER_PaxTerminalLanConfigViewFragment();
				portConfigFragment = configFragment;
				configFragment.setTerminalPortConfig((PaxTerminalLanPortConfig) mDeviceConfig.comConfig);
				configFragment.setOnConnectionConfigChangedListener(this);
				break;
			case "DeviceTerminal_TapXphone": 
				PER_TapXphoneTerminalConfigViewFragment terminalConfigFragment = new PER_TapXphoneTerminalConfigViewFragment();
				portConfigFragment = terminalConfigFragment;
				terminalConfigFragment.setTapXphonePortConfig((TapXphoneTerminalPortConfig) mDeviceConfig.comConfig);
				terminalConfigFragment.setOnConnectionConfigChangedListener(this);
				break;
			case "DeviceTerminal_FlatPay":
				PER_FlatPayTerminalConfigViewFragment flatPayTerminalConfigFragment = new PER_FlatPayTerminalConfigViewFragment();
				portConfigFragment = flatPayTerminalConfigFragment;
				flatPayTerminalConfigFragment.setFlatPayPortConfig((FlatPayTerminalPortConfig) mDeviceConfig.comConfig);
				flatPayTerminalConfigFragment.setOnConnectionConfigChangedListener(this);
				break;

			case "DeviceTerminal_Solralio":
				PER_SolralioTerminalConfigViewFragment solralioTerminalConfigFragment = new PER_SolralioTerminalConfigViewFragment();
				portConfigFragment = solralioTerminalConfigFragment;
				solralioTerminalConfigFragment.setTerminalPortConfig((SolralioTerminalPortConfig) mDeviceConfig.comConfig);
				solralioTerminalConfigFragment.setOnConnectionConfigChangedListener(this);
				break;
				
			default:
				PER_LanConfigViewFragment lanConfigFragment = new PER_LanConfigViewFragment();
				portConfigFragment = lanConfigFragment;
				lanConfigFragment.setEthernetPortConfig((EthernetPortConfig) mDeviceConfig.comConfig);
				lanConfigFragment.setOnConnectionConfigChangedListener(this);
				break;
			}
		}else if (connectionType == ConnectionType.CONNECTION_INTERNAL){
			// For an internal connection on any other device no child is built, so the else branch
			// below removes the previous child.
			if(mDeviceDescriptor.name.equals("DeviceDrawer")){
				PER_DrawerConfigViewFragment drawerConfigFragment = new PER_DrawerConfigViewFragment();
				portConfigFragment = drawerConfigFragment;
				drawerConfigFragment.setDrawerConfig((DrawerConfig) mDeviceConfig.comConfig);
				drawerConfigFragment.setOnConnectionConfigChangedListener(this);
			}
		}else if (connectionType == ConnectionType.CONNECTION_USB){
			PER_USBConfigViewFragment usbConfigFragment = new PER_USBConfigViewFragment();
			portConfigFragment = usbConfigFragment;
			usbConfigFragment.setOnConnectionConfigChangedListener(this);
		}else if (connectionType == ConnectionType.CONNECTION_FTP){
			PER_FtpConfigViewFragment ftpConfigFragment = new PER_FtpConfigViewFragment();
			portConfigFragment = ftpConfigFragment;
			ftpConfigFragment.setFtpPortConfig((FtpPortConfig) mDeviceConfig.comConfig);
			ftpConfigFragment.setOnConnectionConfigChangedListener(this);
		}
		
		// The child fragment manager places the port fragment in the frame inside this fragment's
		// own layout.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		
		// The new type is reported at once with a null config; children that report during their
		// own view setup, such as the drawer and FlatPay fragments, follow later with a filled
		// config. When no child matches (CONNECTION_NONE, a null type, or an internal device other
		// than the drawer), the old child is removed and CONNECTION_NONE is reported, but only if
		// a child was showing.
		if(portConfigFragment != null){
			ft.replace(R.id.per_com_fragment_frame, portConfigFragment);
			mPortConfigFragment = portConfigFragment;
			onConnectionConfigChanged(connectionType, null);
		}else{
			if (mPortConfigFragment != null) {
				ft.remove(mPortConfigFragment);
				mPortConfigFragment = null;
				onConnectionConfigChanged(ConnectionType.CONNECTION_NONE, null);
			}
		}

		// commit schedules the transaction to run asynchronously, and it is issued even when
		// nothing was added or removed.
		ft.commit();
	}
	
	/**
	 * Sets up the initial state of the view
	 */
	private void initializeView(){

		int connectionTypesArrayResourceId = 0;
		
		// Requires mDeviceDescriptor to be set, through setDeviceConfig or restored state, before
		// the view is created. Each descriptor type selects its own label array, and that array
		// decides which connection types the user can choose.
		switch (mDeviceDescriptor.type) {
		case DEVICE_COMMUNICATIONS:
			connectionTypesArrayResourceId = R.array.per_connection_types;
			break;
		case DEVICE_TERMINAL:
			connectionTypesArrayResourceId = R.array.per_terminal_types;
			break;
		case DEVICE_PRINTER:
			connectionTypesArrayResourceId = R.array.per_printer_types;
			break;
		case DEVICE_DRAWER_INTERNAL:
			connectionTypesArrayResourceId = R.array.per_internal_types;
			break;
		default:
			connectionTypesArrayResourceId = R.array.per_default_types;
			break;
		}
		
		// mCommValues and the adapter share this array, so spinner positions index it directly in
		// setConnectionSelection.
		mCommValues = getActivity().getResources().getStringArray(connectionTypesArrayResourceId);
		
		ArrayAdapter<String> commAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mCommValues);
		commAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCommSpinner.setAdapter(commAdapter);
		
		// The listener is attached before setSelection, so the spinner's selection, whether
		// preselected or the default first entry, reaches onItemSelected and builds the first
		// child.
		mCommSpinner.setOnItemSelectedListener(this);
		
		// If the stored type has no label in this device's array, the spinner stays on its first
		// entry. That entry's type then replaces the stored one through setConnectionSelection,
		// which drops the stored comConfig.
		if(mDeviceConfig != null && mDeviceConfig.connectionType != null){
			int index = getArrayIndexOf(getStringFromConnectionType(mDeviceConfig.connectionType));
			if(index != -1)
				mCommSpinner.setSelection(index);
		}
	}
	
	/**
	 * Sets the configuration of the device
	 * @param deviceDescriptor	The descriptor for the device
	 * @param deviceConfig	The configuration for that device
	 */
	public void setDeviceConfig(DeviceDescriptorEcro deviceDescriptor, DeviceConfig deviceConfig){
		// Stores the references: setConnectionSelection later writes connectionType and comConfig
		// into the same deviceConfig object the caller passed. It must be called before the view
		// is created.
		mDeviceDescriptor = deviceDescriptor;
		mDeviceConfig = deviceConfig;
	}
	
	/**
	 * @return	The device descriptor object
	 */
	public DeviceDescriptorEcro getDeviceDescriptor(){
		return mDeviceDescriptor;
	}
	
	/**
	 * @return	The device configuration
	 */
	public DeviceConfig getDeviceConfig(){
		return mDeviceConfig;
	}
	
	/**
	 * Receives every configuration report; when it is null, reports are dropped, but mDeviceConfig
	 * is still updated in place.
	 */
	OnDeviceConfigChangedListener mConfigChangedListener;
	/**
	 * Sets the listener for the device configuration
	 * @param listener	The listener to invoke when device configuration changes
	 */
	public void setOnDeviceConfigChangedListener(OnDeviceConfigChangedListener listener){
		mConfigChangedListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_per_config_view, container, false);
		
		mCommSpinner = (Spinner) mRootLayout.findViewById(R.id.per_com_spinner);

		mConnectionFragmentFrame = (FrameLayout) mRootLayout.findViewById(R.id.per_com_fragment_frame);
		
		initializeView();
		
		return mRootLayout;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the bundle's values overwrite the fields, replacing anything set through
		// setDeviceConfig before onCreate.
		onRestoreInstanceState(savedInstanceState);
	}
		
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putSerializable requires both classes to be Serializable. Null fields are skipped, so a
		// later restore reads null for them.
		if(mDeviceDescriptor != null)
			outState.putSerializable(ARG_DEVICE_DESCRIPTOR_OBJ, mDeviceDescriptor);
		
		if(mDeviceConfig != null)
			outState.putSerializable(ARG_DEVICE_CONFIG_OBJ, mDeviceConfig);
	}
	
	private void onRestoreInstanceState(Bundle savedInstanceState){
		// A first creation passes a null bundle, which leaves the values from setDeviceConfig in
		// place.
		if ( savedInstanceState == null)
			return;
		
		mDeviceDescriptor = (DeviceDescriptorEcro) savedInstanceState.getSerializable(ARG_DEVICE_DESCRIPTOR_OBJ);
		mDeviceConfig = (DeviceConfig) savedInstanceState.getSerializable(ARG_DEVICE_CONFIG_OBJ);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes mCommValues because the adapter was built from that array.
		setConnectionSelection(pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing	
	}

	@Override
	public void onConnectionConfigChanged(ConnectionType connectionType, ComConfig comConfig) {

		if (mConfigChangedListener != null) {
			// Each report builds a fresh DeviceConfig around the type and config, while the
			// comConfig object itself stays shared with the child that reported it.
			DeviceConfig deviceConfig = new DeviceConfig();
			deviceConfig.connectionType = connectionType;
			deviceConfig.comConfig = comConfig;
			mConfigChangedListener.onDeviceConfigChanged(mDeviceDescriptor, deviceConfig);
		}
	}
}
