/*
 * Walks an Android caller through choosing a Bluetooth device and, on request, preparing a
 * Bluetooth PAN (tethered network) address for it. The result is a two-element list: a
 * BluetoothSetupStatus and a string map of connection settings. setupBTDevice drives the flow. It
 * registers bond-state and scan-mode receivers, shows selection dialogs on the UI thread, and
 * blocks the calling thread on CountDownLatch objects until a dialog is dismissed. Dialog clicks
 * and the bond-state receiver write the chosen MAC into the shared deviceConfig map, and the PAN
 * path then reads the bt-pan interface and the neighbour table to add an IPv4 address. Every
 * return goes through setupResponse, which unregisters the receivers.
 */
package com.solralio.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.solralio.payment_sdk.BluetoothSetupStatus;
import com.solralio.payment_sdk.DeviceScanListenerInterface;
import com.solralio.payment_sdk.DeviceScannerInterface;
import com.solralio.payment_sdk.PsdkDeviceInformation;
import com.solralio.payment_sdk.R;
import com.solralio.platform.LogLevel;
import com.solralio.platform.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The BTUtility class provides utilities that help with the use of Bluetooth devices. It starts with the remote device selection.
 * Depending on how we want to use those devices, it will allow for example, to setup a virtual tunnel above bluetooth.
 */
public class BTUtility {

    private static final String TAG = "BTUtility";
    /**
     * The four *_KEY constants are the keys of the map returned by setupBTDevice, and the values
     * that follow are what it stores under the connection-type and address-type keys.
     */
    private static final String DEVICE_MAC_ADDRESS_KEY = "DEVICE_MAC_ADDRESS_KEY";
    private static final String DEVICE_ADDRESS_KEY = "DEVICE_ADDRESS_KEY";
    private static final String DEVICE_CONNECTION_TYPE_KEY = "DEVICE_CONNECTION_TYPE_KEY";
    private static final String DEVICE_ADDRESS_TYPE_KEY = "DEVICE_ADDRESS_TYPE_KEY";
    private static final String DEVICE_CONNECTION_TYPE_TCPIP = "tcpip";
    private static final String DEVICE_CONNECTION_TYPE_BT = "bluetooth";
    private static final String DEVICE_ADDRESS_TYPE_BTPAN = "BTPAN";
    /**
     * IPv4 address picked in the scan dialog, auto-picked from a single scan result, or found in
     * the neighbour table; null means nothing was chosen.
     */
    private String selectedIP;
    /**
     * Filled by NetworkListener.deviceFound while a network scan runs, and read by getIPFromScan
     * only after the scan latch opens.
     */
    private ArrayList<String> IPList = new ArrayList<>();
    /**
     * Created fresh for each scan in getIPFromScan and counted down once by
     * NetworkListener.scanEnded.
     */
    private CountDownLatch ipScannerLatch;
    /**
     * List view inside whichever selection dialog is showing; showPairedDevices and showIPList
     * return early while it is still null.
     */
    private ListView generalLV = null;
    /**
     * The dialog currently shown; dismissing it is what releases the latch that setupBTDevice or
     * getIPFromScan is waiting on.
     */
    private Dialog iDialog = null;
    /**
     * Result map built up across the flow and handed back by reference from every setupResponse
     * call; it is cleared at the start of each setupBTDevice call.
     */
    private HashMap<String, String> deviceConfig = new HashMap<>();
    private final DeviceScannerInterface mDeviceScanner;
    private final Context mContext;
    /**
     * Devices reported by discovery, in arrival order; the position clicked in the discovery list
     * indexes this list directly.
     */
    private ArrayList<BluetoothDevice> mBTDevices = new ArrayList<>();

    /**
     * The context is cast to Activity for dialogs, permission requests and runOnUiThread, so it
     * must be an Activity for those paths to work.
     */
    public BTUtility(Context context, DeviceScannerInterface deviceScanner) {
        mContext = context;
        mDeviceScanner = deviceScanner;
    }

    /**
     * Three outcomes: throws when the device has no Bluetooth adapter, returns false when the
     * adapter exists but is off, and true otherwise. setupBTDevice reports both failures as
     * BT_NOT_ENABLED and differs only in the toast.
     */
    private boolean isEnabled() throws Exception {
        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBTAdapter == null) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - bluetooth: no capabilities");
            throw new Exception("Bluetooth not available");
        } else {
            if (!mBTAdapter.isEnabled()) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - bluetooth: not enabled");
                return false;
            } else {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - bluetooth: enabled");
                return true;
            }
        }
    }

    /*
     * This method registers a receiver to
     * find unpaired devices nearby
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void discover() {
        Log.d(TAG, "btnDiscover: Looking for unpaired devices");

        BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        // If discovery is already running it is cancelled and restarted. In both branches the
        // permission check runs before startDiscovery, and the ACTION_FOUND receiver is registered
        // afterwards so found devices reach discoveryBroadcastReceiver.
        if (mBTAdapter.isDiscovering()) {
            mBTAdapter.cancelDiscovery();
            Log.d(TAG, "btnDiscover: Canceling discovery");

            checkBTPermissions();

            mBTAdapter.startDiscovery();
            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            // This registration is undone by the dialog's dismiss listener in setupBTDevice or by
            // unregisterReceivers.
            mContext.registerReceiver(discoveryBroadcastReceiver, discoverDevicesIntent);
        } else {
            checkBTPermissions();

            mBTAdapter.startDiscovery();
            IntentFilter discoverDevicesIntent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            mContext.registerReceiver(discoveryBroadcastReceiver, discoverDevicesIntent);
        }
    }

    /*
     * check for bluetooth permissions
     * needed for bluetooth operations
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkBTPermissions() {

        // checkSelfPermission yields PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // is 0 only when both location permissions are held; one denial gives -1 and triggers the
        // request.
        int check = mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        check += mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        // requestPermissions returns at once without waiting for the user, so the caller goes
        // straight on to startDiscovery.
        if (check != 0) {
            ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }

    /**
     * Base on the provided identifier determine if a device is already paired
     * @param macAddress device mac address
     * @return - true if device is already paired else - false
     */
    private boolean isDevicePaired(String macAddress){
        // Matches against each bonded device's address with exact, case-sensitive equals, so a
        // saved MAC must use the adapter's formatting; an empty bonded set gives false.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        for (BluetoothDevice bt : bluetoothAdapter.getBondedDevices()) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - paired: device name: " + bt.getName() + ", address: " + bt.getAddress());
            if(macAddress.equals(bt.getAddress())) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method shall populate a ListView with a list of paired devices
     */
    private void showPairedDevices() {
        if(generalLV == null) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - paired: no ListView defined for paired list");
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The bonded set is copied into a list so that a click position maps to one device in a
        // fixed order.
        ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();
        for (BluetoothDevice bt : bluetoothAdapter.getBondedDevices()) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - paired: device name: " + bt.getName() + ", address: " + bt.getAddress());
            pairedDevices.add(bt);
        }
        DeviceListAdapter deviceListAdapter = new DeviceListAdapter(mContext, R.layout.device_adapter_view, pairedDevices);
        generalLV.setAdapter(deviceListAdapter);

        // A click only records the MAC and dismisses the dialog; the dismiss listener set in
        // setupBTDevice then releases the waiting thread. No bonding is started because these
        // devices are already bonded.
        generalLV.setOnItemClickListener((parent, view, position, id) -> {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: You Clicked on a device.");
            String deviceName = pairedDevices.get(position).getName();
            String deviceAddress = pairedDevices.get(position).getAddress();
            deviceConfig.put(DEVICE_MAC_ADDRESS_KEY, deviceAddress);

            Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: deviceName = " + deviceName);
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: deviceAddress = " + deviceAddress);
            if (iDialog != null) {
                iDialog.dismiss();
            }
        });
    }

    /**
     * This method shall populate a ListView with a list of found remote device IP addresses
     * @param ipList ip adresses to be shown as a list
     */
    private void showIPList(ArrayList<String> ipList) {
        if(generalLV == null) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - ips: no ListView defined for paired list");
            return;
        }

        // A click stores the chosen entry in selectedIP and dismisses the dialog, which releases
        // getIPFromScan's latch; dismissing without a click leaves selectedIP null.
        IPListAdapter ipListAdapter = new IPListAdapter(mContext, R.layout.ip_adapter_view, ipList);
        generalLV.setAdapter(ipListAdapter);
        generalLV.setOnItemClickListener((parent, view, position, id) -> {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: You Clicked on a device.");
            selectedIP = ipList.get(position);

            Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: ip address = " + selectedIP);
            if (iDialog != null) {
                iDialog.dismiss();
            }
        });
    }

    private void enableDiscoverability() {
        // Asks the system to make this device discoverable. The duration extra is in seconds, so
        // 300 requests five minutes; the scan-mode changes that follow are logged by
        // discoverableBroadcastReceiver.
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        mContext.startActivity(discoverableIntent);
        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: enabling...");
    }

    /**
     * Get BT PAN Bluetooth interface info (ip address and mask)
     * @return HashMap with the interface data
     */
    private HashMap<String, String> getPanInterfaceInfo() {
        HashMap<String, String> result = new HashMap<>();
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - getPanInterfaceInfo: No interfaces found");
                return result;
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface anInterface = interfaces.nextElement();
                // Only the interface named bt-pan is examined; every other interface is skipped.
                if (!anInterface.getName().equals("bt-pan")) {
                    continue;
                }
                for (InterfaceAddress address : anInterface.getInterfaceAddresses()) {
                    InetAddress inetAddress = address.getAddress();
                    String locIpAddress = inetAddress.getHostAddress();
                    short networkPrefixLength = address.getNetworkPrefixLength();
                    // Address and prefix length are joined with a slash, so an IPv4 address with
                    // prefix length 24 becomes "<host>/24".
                    String ipAddressWithMask = locIpAddress + "/" + networkPrefixLength;

                    if (inetAddress instanceof Inet4Address) { // fetch ipv4 address or ipv6 address
                        // A later address of the same family overwrites an earlier one, so at most
                        // one "ipv4" and one "ipv6" entry remain.
                        result.put("ipv4", ipAddressWithMask);
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - getPanInterfaceInfo: Interface address with mask (IPv4): " + ipAddressWithMask);
                    }
                    else if (inetAddress instanceof Inet6Address) {
                        result.put("ipv6", ipAddressWithMask);
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - getPanInterfaceInfo: Interface address with mask (IPv6): " + ipAddressWithMask);
                    }
                }
            }
        } catch (SocketException e) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - getPanInterfaceInfo: Error getting network interfaces: " + e.getMessage());
        }

        // Empty when there is no bt-pan interface or enumeration failed; setupBTDevice treats a
        // missing "ipv4" key as tethering not enabled.
        return result;
    }

    /**
     * Show a Toast with a message
     * @param message a string Toast message
     */
    private void showToast(String message) {
        ((Activity) mContext).runOnUiThread(() -> {
            // Posted through runOnUiThread so that a toast can be raised from the thread that is
            // blocked in setupBTDevice.
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Get a remote device IP address, based on it's MAC address, from the ARP table.
     * @param macAddress target device MAC address
     * @return IP address or null
     */
    private String getIPForMacAddress(String macAddress) {
        Process process = null;
        try {
            // Runs the ip neigh command and reads its standard output line by line; each line is
            // one neighbour entry with the address as its first space-separated token.
            process = Runtime.getRuntime().exec("ip neigh");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPForMacAddress: getting ARP table");
            while ((line = reader.readLine()) != null) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPForMacAddress: entry: " + line);
                // A line qualifies only if it names the bt-pan interface and contains the MAC,
                // compared case-insensitively.
                if (line.contains("bt-pan")) {
                    if (line.toLowerCase().contains(macAddress.toLowerCase())) {
                        // The text before the first space is taken as the address. getByName on a
                        // literal address parses it without a name lookup; IPv6 matches are
                        // skipped and the loop goes on, so the first IPv4 match is returned.
                        String ipAddress = line.split(" ")[0];
                        InetAddress address = InetAddress.getByName(ipAddress);
                        if (address instanceof Inet4Address) {
                            Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPForMacAddress: found address IPv4: " + address.getHostAddress());
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the command not running or a malformed address token, ends the
            // search and falls through to return null.
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPForMacAddress: error getting addresses from ARP table:" + e.getMessage());
        } finally {
            if (process != null) {
                // The child process is destroyed on every exit, including the early return of a
                // match.
                process.destroy();
            }
        }

        Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPForMacAddress: no ip found for mac address: " + macAddress);
        return null;
    }

    /**
     * Use the provided IP address to scan the network for remote device IP addresses
     * @param deviceInfo BT PAN network device info
     */
    private void getIPFromScan(@NonNull HashMap<String, String> deviceInfo) {
        // IPList is emptied so results from an earlier scan cannot mix with this one.
        IPList.clear();
        NetworkListener networkListener = new NetworkListener();
        // A separate local map, not the deviceConfig field, carries the scan's starting address to
        // the scanner.
        HashMap<String, String> deviceConfig = new HashMap<>();
        // deviceInfo must hold an "ipv4" entry; the prefix is stripped, so "<host>/24" becomes
        // "<host>".
        deviceConfig.put(DEVICE_ADDRESS_KEY, deviceInfo.get("ipv4").split("/")[0]);
        Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPFromScan: staring to scan");
        showToast(mContext.getResources().getString(R.string.starting_ip_scan));
        // A new latch is made per scan; this thread blocks until NetworkListener.scanEnded counts
        // it down, whether the scan succeeded or failed.
        ipScannerLatch = new CountDownLatch(1);
        mDeviceScanner.StartScan(networkListener, deviceConfig);
        try {
            ipScannerLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Zero results end with a toast and leave selectedIP unchanged; exactly one result is
        // selected without asking the user.
        if (IPList.isEmpty()) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPFromScan: scanning returned no IPs");
            showToast(mContext.getResources().getString(R.string.scan_returned_no_ip));
            return;
        }
        if (IPList.size() == 1) {
            selectedIP = IPList.get(0);
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - getIPFromScan: scanning returned one IP: " + selectedIP);
            showToast(mContext.getResources().getString(R.string.scan_returned_one_ip) + selectedIP);
            return;
        }

        // Cleared before the choice dialog appears so that a dismissal without a click is seen as
        // no selection.
        selectedIP = null;

        // Same hand-off as in setupBTDevice: the dialog is built on the UI thread, and this thread
        // waits until its dismissal counts the latch down.
        CountDownLatch latch = new CountDownLatch(1);
        ((Activity) mContext).runOnUiThread(() -> {
            iDialog = new Dialog(mContext);
            iDialog.setContentView(R.layout.bt_auto);
            iDialog.setTitle(mContext.getResources().getString(R.string.scanned_ip));
            generalLV = iDialog.findViewById(R.id.bt_items_list);
            TextView btTitle = iDialog.findViewById(R.id.bt_title_text);
            btTitle.setText(mContext.getResources().getString(R.string.scanned_ip));
            showIPList(IPList);
            iDialog.setOnDismissListener(iDialog -> {
                latch.countDown();
            });
            iDialog.show();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends device selection when bonding settles. BOND_BONDED records the device's MAC and
     * dismisses the dialog. BOND_NONE dismisses without recording, so setupBTDevice finds no MAC
     * and returns SAVED_DEVICE_NOT_CONNECTED. BOND_BONDING only logs.
     */
    private final BroadcastReceiver pairingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Logger.log(LogLevel.LOG_DEBUG, TAG + " - pairing: BOND_BONDED " + mDevice.getAddress());
                    deviceConfig.put(DEVICE_MAC_ADDRESS_KEY, mDevice.getAddress());
                    if (iDialog != null) {
                        iDialog.dismiss();
                    }

                } else if (mDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                    Logger.log(LogLevel.LOG_DEBUG, TAG + " - pairing: BOND_BONDING");
                }

                else if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    Logger.log(LogLevel.LOG_DEBUG, TAG + " - pairing: BOND_NONE");
                    if (iDialog != null) {
                        iDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Create a BroadcastReceiver for ACTION_FOUND.
     */
    private final BroadcastReceiver discoveryBroadcastReceiver = new BroadcastReceiver() {
        // Each found device is appended to mBTDevices, and a new adapter over the whole list is
        // attached, so the list grows live while discovery runs. generalLV must already be set,
        // which setupBTDevice does before it calls discover.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive: ACTION FOUND");

            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                mBTDevices.add(device);
                Log.d(TAG, "onReceive: " + device.getName() + ": " + device.getAddress());

                DeviceListAdapter mDeviceListAdapter = new DeviceListAdapter(mContext, R.layout.device_adapter_view, mBTDevices);
                generalLV.setAdapter(mDeviceListAdapter);

                generalLV.setOnItemClickListener((adapterView, view, i, l) -> {
                    Logger.log(LogLevel.LOG_DEBUG, TAG + " - itemClick: You Clicked on a device.");
                    // A click starts bonding rather than finishing selection; the outcome arrives
                    // later through pairingBroadcastReceiver, which dismisses the dialog.
                    mBTDevices.get(i).createBond();
                });
            }
        }
    };

    /**
     * Logs the changes of the local adapter's scan mode.
     */
    private final BroadcastReceiver discoverableBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null && action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
                // Only logs and has no effect on the setup result; modes not listed, including the
                // ERROR default used when the extra is absent, are ignored.
                int mode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);

                switch (mode) {
                    case BluetoothAdapter.STATE_CONNECTING:
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: connecting...");
                        break;
                    case BluetoothAdapter.STATE_CONNECTED:
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: connected");
                        break;
                    case BluetoothAdapter.SCAN_MODE_NONE:
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: disabled, not able to receive connections");
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: disabled, able to receive connection");
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - discoverability: enabled");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Receives the callbacks of mDeviceScanner during getIPFromScan, feeding IPList and releasing
     * ipScannerLatch when the scan ends.
     */
    private class NetworkListener extends DeviceScanListenerInterface {

        @Override
        public void scanStarted() {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - Network device scan started.");
        }

        @Override
        public void deviceFound(String identifier, PsdkDeviceInformation psdkDeviceInformation) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - Network device found. identifier: " +
                    identifier + " device: " + psdkDeviceInformation.getAddress());
            // Each reported address is appended as is, so a device reported twice appears twice in
            // the list.
            IPList.add(psdkDeviceInformation.getAddress());
        }

        @Override
        public void deviceLost(String s) {
            Logger.log(LogLevel.LOG_DEBUG,TAG + " - Network device lost.");
        }

        @Override
        public void scanEnded(int errorCode, String message) {
            // Counted down before errorCode is checked, so getIPFromScan resumes on both success
            // and failure and still uses any addresses collected before an error.
            ipScannerLatch.countDown();

            if(errorCode != 0) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - Error performing network scan. " + errorCode + ": " + message);
            } else {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - Network device scan complete.");
            }
        }
    }

    /**
     * Add both Bluetooth BroadcastReceiver
     */
    private void registerPairingAndDiscoverableReceivers() {
        // Registered at the start of each setupBTDevice call and removed by setupResponse.
        IntentFilter filterPair = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(pairingBroadcastReceiver, filterPair);
        IntentFilter filterConn = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        mContext.registerReceiver(discoverableBroadcastReceiver, filterConn);
    }

    private void unregisterReceivers() {
        Logger.log(LogLevel.LOG_DEBUG, TAG + " - unregisterReceivers: unregistering");
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException and
            // skips the calls after it. The discovery receiver goes last because it is often
            // already gone: it is registered only when discovery ran, and the dismiss listener
            // removes it. That order lets the other two be released first.
            mContext.unregisterReceiver(discoverableBroadcastReceiver);
            mContext.unregisterReceiver(pairingBroadcastReceiver);
            mContext.unregisterReceiver(discoveryBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - unregisterReceivers: exception: " + e);
        }
    }

    /**
     * Prepare the response of setup method
     * @param retCode setup operation Bluetooth return code
     * @param deviceInfo setup operation device connection information
     * @return array of return code and device connection information HashMap
     */
    private ArrayList<Object> setupResponse(BluetoothSetupStatus retCode, HashMap<String, String> deviceInfo) {
        // Element 0 is the status and element 1 the map; every call site passes the deviceConfig
        // field itself, so the next setupBTDevice call clears the map a caller received.
        ArrayList<Object> result = new ArrayList<>();

        result.add(retCode);
        result.add(deviceInfo);
        // Unregistering here means every return from setupBTDevice releases the receivers
        // registered at its start.
        unregisterReceivers();

        return  result;
    }

    /**
     * Main method used for the selection and preparation of a Bluetooth device for Data or BT Pan connection
     *
     * @param isBtPanRequest - is the selected bluetooth device for bluetooth data connection or BT PAN connection
     * @param deviceInformation - if re-using a previously selected device here we shall have it's previous properties
     * @return list of the setup status and the HashMap of all required values for establishing a connection through Bluetooth
     */
    public ArrayList<Object> setupBTDevice(boolean isBtPanRequest, PsdkDeviceInformation deviceInformation) {
        // Receivers are registered before anything else, which is why even the early Bluetooth-off
        // returns go through setupResponse to remove them.
        registerPairingAndDiscoverableReceivers();
        // Resets state from any earlier run so an old MAC or discovery list cannot be taken as a
        // new selection.
        deviceConfig.clear();
        mBTDevices.clear();

        // check if bluetooth is enabled
        try {
            if(!isEnabled()) {
                BluetoothSetupStatus retCode = BluetoothSetupStatus.BT_NOT_ENABLED;
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice:  Bluetooth not enabled " + retCode);
                showToast(mContext.getResources().getString(R.string.bt_not_enabled));
                return setupResponse(retCode, deviceConfig);
            }
        } catch (Exception e) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: exception: " + e.getMessage());
            showToast(mContext.getResources().getString(R.string.bt_not_available));
            return setupResponse(BluetoothSetupStatus.BT_NOT_ENABLED, deviceConfig);
        }

        // Process any previous DeviceInformation
        if(deviceInformation == null || deviceInformation.getMacAddress() == null || deviceInformation.getMacAddress().isEmpty()) {
            // Discover Bluetooth devices
            CountDownLatch latch = new CountDownLatch(1);
            ((Activity) mContext).runOnUiThread(() -> {
                // Runs on the UI thread while the calling thread waits on latch. This method must
                // therefore not be called on the UI thread, where the wait would block the dialog
                // it is waiting for.
                iDialog = new Dialog(mContext);
                iDialog.setContentView(R.layout.bt_auto);
                generalLV = iDialog.findViewById(R.id.bt_items_list);
                TextView btTitle = iDialog.findViewById(R.id.bt_title_text);
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With no bonded devices the dialog lists live discovery results, and a click
                // starts pairing. Otherwise it lists bonded devices, and a click selects one
                // directly.
                if (bluetoothAdapter.getBondedDevices().isEmpty()) {
                    iDialog.setTitle(mContext.getResources().getString(R.string.discovered_devices));
                    btTitle.setText(mContext.getResources().getString(R.string.discovered_devices));

                    discover();
                } else {
                    iDialog.setTitle(mContext.getResources().getString(R.string.paired_devices));
                    btTitle.setText(mContext.getResources().getString(R.string.paired_devices));

                    showPairedDevices();
                }
                // Discoverability is requested in both cases, which opens a system prompt on top
                // of the dialog.
                enableDiscoverability();

                // On any dismissal, including backing out with no choice, the discovery receiver
                // is removed if present, the found list is cleared and the waiting thread is
                // released.
                iDialog.setOnDismissListener(iDialog -> {
                    // onDismiss
                    try {
                        mContext.unregisterReceiver(discoveryBroadcastReceiver);
                    } catch (Exception e) {
                        Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: discoveryBroadcastReceiver is not registered");
                    }
                    mBTDevices.clear();
                    latch.countDown();
                });
                iDialog.show();
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {// Use the provided MAC address
            // A saved device skips the selection dialogs entirely.
            deviceConfig.put(DEVICE_MAC_ADDRESS_KEY, deviceInformation.getMacAddress());
            // In case it was used as a BTPAN
            if (deviceInformation.getConnectionType().equals(DEVICE_CONNECTION_TYPE_TCPIP)) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: was used as BTPAN");
                deviceConfig.put(DEVICE_ADDRESS_KEY, deviceInformation.getAddress());
            }
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: from saved state " + deviceConfig);
            // The saved MAC must still be bonded; if not, the call ends with
            // SAVED_DEVICE_NOT_CONNECTED before any PAN work.
            if (!isDevicePaired(deviceConfig.get(DEVICE_MAC_ADDRESS_KEY))) {
                Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: saved device not paired");
                showToast(mContext.getResources().getString(R.string.saved_device_not_paired));
                return setupResponse(BluetoothSetupStatus.SAVED_DEVICE_NOT_CONNECTED, deviceConfig);
            }
        }

        // Reached after the dialog closes. An empty MAC here means the dialog was dismissed
        // without a choice, or pairing ended in BOND_NONE.
        if(deviceConfig.get(DEVICE_MAC_ADDRESS_KEY) == null || deviceConfig.get(DEVICE_MAC_ADDRESS_KEY).isEmpty()) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: no device was selected");
            showToast(mContext.getResources().getString(R.string.no_suitable_device));
            return setupResponse(BluetoothSetupStatus.SAVED_DEVICE_NOT_CONNECTED, deviceConfig);
        }

        Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: got a selected device " + deviceConfig); // selected or preset

        // A plain Bluetooth data request ends here with connection type bluetooth; only PAN
        // requests continue.
        if(!isBtPanRequest) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: not a BTPAN prepare request");
            deviceConfig.put(DEVICE_CONNECTION_TYPE_KEY, DEVICE_CONNECTION_TYPE_BT);
            return  setupResponse(BluetoothSetupStatus.SUCCESS, deviceConfig);
        }

        // BTPAN preparation follows

        // display a message to user that net service has to be used
        CountDownLatch latch = new CountDownLatch(1);
        ((Activity) mContext).runOnUiThread(() -> {
            // An information dialog is shown, and this thread waits until the user closes it
            // before the PAN interface is inspected.
            iDialog = new Dialog(mContext);
            iDialog.setContentView(R.layout.info);
            Button okButton = iDialog.findViewById(R.id.bt_info_ok);
            iDialog.setTitle(mContext.getResources().getString(R.string.info));
            okButton.setOnClickListener(v -> {iDialog.dismiss();});
            iDialog.setOnDismissListener(iDialog -> {latch.countDown();});
            iDialog.show();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // check if PAN (net) interface is present
        HashMap<String, String> interfaceData = getPanInterfaceInfo();
        // With no IPv4 address on bt-pan the call returns TETHERING_NOT_ENABLED, keeping the
        // selected MAC in the map.
        if (!interfaceData.containsKey("ipv4")) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: no IPv4 BTPAN interface");
            showToast(mContext.getResources().getString(R.string.net_not_tethered));
            return setupResponse(BluetoothSetupStatus.TETHERING_NOT_ENABLED, deviceConfig);
        }

        // Having all neccessary data from previous operations
        if (deviceConfig.get(DEVICE_ADDRESS_KEY) != null && !deviceConfig.get(DEVICE_ADDRESS_KEY).isEmpty()) {
            // An address carried over from a saved tcpip configuration is used directly, with no
            // lookup.
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: has IP assigned and ready to use");
            deviceConfig.put(DEVICE_CONNECTION_TYPE_KEY, DEVICE_CONNECTION_TYPE_TCPIP);
            deviceConfig.put(DEVICE_ADDRESS_TYPE_KEY, DEVICE_ADDRESS_TYPE_BTPAN);
            return  setupResponse(BluetoothSetupStatus.SUCCESS, deviceConfig);
        }

        // Otherwise the address comes from the neighbour-table entry for this MAC on the bt-pan
        // interface.
        selectedIP = getIPForMacAddress(deviceConfig.get(DEVICE_MAC_ADDRESS_KEY));
        if (selectedIP == null) {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: No suitable ip found or selected");
            showToast(mContext.getResources().getString(R.string.no_ip_selected));
            // No matching IPv4 entry gives NETWORK_SCAN_FAILED, with the MAC still in the map.
            return setupResponse(BluetoothSetupStatus.NETWORK_SCAN_FAILED, deviceConfig);
        } else {
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: selected ip " + selectedIP);
            // On success the map holds four entries: MAC, address, connection type tcpip and
            // address type BTPAN.
            deviceConfig.put(DEVICE_ADDRESS_KEY, selectedIP);
            deviceConfig.put(DEVICE_CONNECTION_TYPE_KEY, DEVICE_CONNECTION_TYPE_TCPIP);
            deviceConfig.put(DEVICE_ADDRESS_TYPE_KEY, DEVICE_ADDRESS_TYPE_BTPAN);
            Logger.log(LogLevel.LOG_DEBUG, TAG + " - setupBTDevice: device has been selected and ready " + deviceConfig);
            return setupResponse(BluetoothSetupStatus.SUCCESS, deviceConfig);
        }
    }

}
