/*
 * Runs device discovery for a device-selection screen over USB, Bluetooth and network scanning,
 * and merges each source's found, lost and connection-change callbacks into one id-keyed table of
 * rows. Each source is switched on or off through its update method. The matching discovery flag
 * gates incoming events, and switching a source off removes its rows. Every callback ends in
 * notifyDeviceFound, which moves itself onto the main looper before it touches the shared maps or
 * LiveData. mHasSelectedDevice and the known-devices tree record rows the user selected or that
 * reported a connection, while mDisplayedDevices republishes the discovered rows when entries are
 * added or removed.
 */
package com.solralio.payment_sdk.ui.displayconfiguration;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.solralio.payment_sdk.ConnectionStatus;
import com.solralio.payment_sdk.DeviceScanListenerInterface;
import com.solralio.payment_sdk.DeviceScannerInterface;
import com.solralio.payment_sdk.PaymentDeviceState;
import com.solralio.payment_sdk.PsdkDeviceInformation;
import com.solralio.platform.connection.AndroidConnection;
import com.solralio.platform.connection.BTConnection;
import com.solralio.platform.connection.USBConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PsdkDeviceDiscoveryViewModel extends PsdkBaseViewModel {

    private static final String TAG = "PsdkDeviceDiscoveryViewModel";

    private final MutableLiveData<Collection<PsdkDeviceInformationRow>> mKnownDevices;
    /**
     * Holds the values view of mDiscoveredDevices, set again with setValue after each addition or
     * removal so that observers are notified of the change.
     */
    private final MutableLiveData<Collection<PsdkDeviceInformationRow>> mDisplayedDevices;
    /**
     * Becomes true when a device is selected or reports CONNECTED; nothing in this class sets it
     * back to false.
     */
    private final ObservableBoolean mHasSelectedDevice;
    private final ObservableBoolean mIsUsbEnabled;
    private final ObservableBoolean mIsBluetoothEnabled;
    private final ObservableBoolean mIsNetworkEnabled;

    private final USBConnection mUsbConnection;
    private final BTConnection mBluetoothConnection;

    private final UsbListener mUsbListener;
    private final BluetoothListener mBluetoothListener;
    private final NetworkListener mNetworkListener;

    /**
     * Rows seen during discovery, keyed by id: the USB serial number, the Bluetooth address or the
     * network device name. Because it is a TreeMap, the published values come out sorted by that
     * id.
     */
    private final TreeMap<String, PsdkDeviceInformationRow> mDiscoveredDevices;
    private final HashMap<String, UsbDevice> mUsbDevices;
    private final HashMap<String, BluetoothDevice> mBluetoothDevices;

    /**
     * Per-source gates checked by notifyDeviceFound; events from a source whose flag is false are
     * ignored.
     */
    public Boolean mUsbDiscovery = false;
    public Boolean mNetworkDiscovery = false;
    public Boolean mBluetoothDiscovery = false;
    /**
     * Rows the user selected or that reported CONNECTED, or the map given to setKnownDevices. When
     * a row is updated, notifyDeviceFound looks here before mDiscoveredDevices.
     */
    private TreeMap<String, PsdkDeviceInformationRow> mKnownDevicesTree;

    public PsdkDeviceDiscoveryViewModel(@NonNull Application application) {
        super(application);
        mKnownDevices = new MutableLiveData<>();
        mDisplayedDevices = new MutableLiveData<>();
        mHasSelectedDevice = new ObservableBoolean(false);
        mIsUsbEnabled = new ObservableBoolean(false);
        mIsBluetoothEnabled = new ObservableBoolean(false);
        mIsNetworkEnabled = new ObservableBoolean(false);

        mUsbConnection = new USBConnection();
        mBluetoothConnection = new BTConnection(application);

        mUsbListener = new UsbListener();
        mBluetoothListener = new BluetoothListener();
        mNetworkListener = new NetworkListener();

        mDiscoveredDevices = new TreeMap<>();
        // The values view follows later changes to the map, so each later setValue of this view
        // publishes the current contents.
        mDisplayedDevices.setValue(mDiscoveredDevices.values());

        mUsbDevices = new HashMap<>();
        mBluetoothDevices = new HashMap<>();
        mKnownDevicesTree = new TreeMap<>();
    }

    MutableLiveData<Collection<PsdkDeviceInformationRow>> getKnownDevices() {
        return mKnownDevices;
    }

    MutableLiveData<Collection<PsdkDeviceInformationRow>> getDisplayedDevices() {
        return mDisplayedDevices;
    }

    ObservableBoolean getHasSelectedDevice() {
        return mHasSelectedDevice;
    }

    ObservableBoolean getIsUsbEnabled() {
        return mIsUsbEnabled;
    }

    ObservableBoolean getIsBluetoothEnabled() {
        return mIsBluetoothEnabled;
    }

    ObservableBoolean getIsNetworkEnabled() { return mIsNetworkEnabled; }

    /**
     * Turns every source off, which clears its rows, cancels Bluetooth discovery and ends the
     * network scan. This method starts no scan itself.
     */
    void startDiscovery(Activity activity) {
        mIsUsbEnabled.set(false);
        updateUsbDiscovery(false, activity);
        mIsBluetoothEnabled.set(false);
        updateBluetoothDiscovery(false, activity);
        updateNetworkDiscovery(false, activity);
    }

    /**
     * The flag is stored before discover is called so that callbacks arriving at once pass the
     * gate in notifyDeviceFound. Disabling only drops the USB rows; no call here stops USB
     * discovery.
     */
    void updateUsbDiscovery(Boolean enable, Activity activity) {
        mUsbDiscovery = enable;
        if (mUsbDiscovery) {
            mUsbConnection.discover(activity, mUsbListener);
        } else {
            flushLiveData(PsdkDeviceInformationRow.ConnectionType.USB);
        }
    }

    void updateBluetoothDiscovery(Boolean enable, Activity activity) {
        mBluetoothDiscovery = enable;
        if (mBluetoothDiscovery) {
            mBluetoothConnection.discover(activity, mBluetoothListener);
        } else {
            // Bluetooth scanning is cancelled before its rows are flushed, so the row list does
            // not refill from scanning that is still running.
            mBluetoothConnection.cancelDiscovery();
            flushLiveData(PsdkDeviceInformationRow.ConnectionType.BLUETOOTH);
        }
    }

    void updateNetworkDiscovery(Boolean enable, Activity activity) {
        mNetworkDiscovery = enable;
        if (mNetworkDiscovery) {
            // Starts the SDK network scan with an empty option map; its results come back through
            // mNetworkListener.
            getDeviceScanner().StartScan(mNetworkListener, new HashMap<>());
        } else {
            getDeviceScanner().EndScan();
            flushLiveData(PsdkDeviceInformationRow.ConnectionType.NETWORK);
        }
    }

    /**
     * Ignores a null row, and any row without a connection type or value. For a Bluetooth row it
     * also selects the device on the Bluetooth connection, and choosing a network row ends the
     * network scan. The row is then stored in the known-devices tree under its value and handed to
     * the SDK.
     */
    void selectDevice(@Nullable PsdkDeviceInformationRow row) {
        if (row == null) {
            return;
        }
        PsdkDeviceInformationRow.ConnectionType connectionType = row.getConnectionType();

        String value = row.getValue().get();
        if (connectionType == null || value == null) {
            return;
        }
        mHasSelectedDevice.set(true);

        switch (row.getConnectionType()) {
            case BLUETOOTH:
                mBluetoothConnection.selectDevice(value);
                break;
            case NETWORK:
                getDeviceScanner().EndScan();
                break;
            // USB rows go straight on to being stored and handed to the SDK, with no step specific
            // to their connection.
            default:
                break;
        }

        mKnownDevicesTree.put(value,row);
        getPaymentSdk().UseDevice(row.getDeviceInformation(),true);
    }

    USBConnection getUsbConnection() {
        return mUsbConnection;
    }

    BTConnection getBluetoothConnection() {
        return mBluetoothConnection;
    }

    DeviceScannerInterface getNetworkConnection() {
        return getDeviceScanner();
    }

    public NetworkListener getNetworkListener() { return mNetworkListener;}

    /**
     * Adapts the SDK's network scan callbacks: the device name becomes the row id, and the address
     * is passed as the description, which becomes the row title.
     */
    private class NetworkListener extends DeviceScanListenerInterface {

        @Override
        public void scanStarted() {
            Log.d(TAG, "Network device scan started.");
        }

        @Override
        public void deviceFound(String deviceName, PsdkDeviceInformation deviceInfo) {
            PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                PsdkDeviceInformationRow.ConnectionType.NETWORK,
                deviceName,
                deviceInfo.getAddress(),
                EnumSet.of(ConnectionStatus.AVAILABLE),
                deviceInfo
            );
        }

        @Override
        public void deviceLost(String deviceName) {
            // A lost network device is reported with an empty status, which removes its row in
            // notifyDeviceFound.
            PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                PsdkDeviceInformationRow.ConnectionType.NETWORK,
                deviceName,
                null,
                EnumSet.noneOf(ConnectionStatus.class),
                null);
        }

        @Override
        public void scanEnded(int endReason, String description) {
            // A non-zero end reason is logged as a warning together with its description; zero is
            // treated as a normal finish.
            if(endReason != 0) {
                Log.w(TAG, "Error performing network scan. " + endReason + ": " + description);
                return;
            }
            Log.d(TAG, "Network device scan complete.");
        }
    }

    /**
     * Replaces the known-devices tree with the caller's map, so later selections and connections
     * write into that same map, and then publishes its values.
     */
    public void setKnownDevices(TreeMap<String, PsdkDeviceInformationRow> devices) {
        mKnownDevicesTree = devices;
        mKnownDevices.setValue(devices.values());
    }

    /**
     * Shared callback for USB and Bluetooth. Subclasses supply the connection type, id and
     * description, and each event becomes a notifyDeviceFound call. Found and connection-change
     * events build device information that holds only the lowercased type name, the id and the
     * CONNECTED state, with every other text field empty.
     */
    private abstract class DiscoveryListener<T> implements AndroidConnection.Callback<T> {

        @Override
        public void deviceFound(@NonNull T o) {
            PsdkDeviceInformation deviceInfo = new PsdkDeviceInformation(
                    getConnectionType().toString().toLowerCase(),
                    getId(o),
                    "",
                    "",
                    "",
                    "",
                    false,
                    "",
                    "",
                    "",
                    "",
                    PaymentDeviceState.CONNECTED,
                    false,
                    new ArrayList<>());
            PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                    getConnectionType(),
                    getId(o),
                    getDescription(o),
                    EnumSet.of(ConnectionStatus.AVAILABLE),
                    deviceInfo);
        }

        @Override
        public void deviceLost(@NonNull T o) {
            // A lost device is reported with an empty status and no device information, which
            // removes the row.
            PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                    getConnectionType(),
                    getId(o),
                    getDescription(o),
                    EnumSet.noneOf(ConnectionStatus.class),
                    null);
        }

        @Override
        public void connectionChanged(@NonNull EnumSet<ConnectionStatus> status, @Nullable T o) {
             PsdkDeviceInformation deviceInfo = new PsdkDeviceInformation(
                    getConnectionType().toString().toLowerCase(),
                    getId(o),
                    "",
                    "",
                    "",
                    "",
                    false,
                    "",
                    "",
                    "",
                    "",
                    PaymentDeviceState.CONNECTED,
                    false,
                    new ArrayList<>());
            PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                    getConnectionType(),
                    getId(o),
                    getDescription(o),
                    status,
                    deviceInfo);
        }

        abstract PsdkDeviceInformationRow.ConnectionType getConnectionType();
        abstract String getId(T o);
        abstract String getDescription(T o);
    }

    private class UsbListener extends DiscoveryListener<UsbDevice> {

        @Override
        PsdkDeviceInformationRow.ConnectionType getConnectionType() {
            return PsdkDeviceInformationRow.ConnectionType.USB;
        }

        @Override
        String getId(UsbDevice device) {
            // USB rows are keyed by the device's serial number.
            return device.getSerialNumber();
        }

        @Override
        String getDescription(UsbDevice device) {
            return device.getDeviceName();
        }
    }

    private class BluetoothListener extends DiscoveryListener<BluetoothDevice> {

        @Override
        PsdkDeviceInformationRow.ConnectionType getConnectionType() {
            return PsdkDeviceInformationRow.ConnectionType.BLUETOOTH;
        }

        @Override
        String getId(BluetoothDevice device) {
            // Bluetooth rows are keyed by the device's hardware address.
            return device.getAddress();
        }

        @Override
        String getDescription(BluetoothDevice device) {
            return device.getName();
        }
    }

    /**
     * Removes every discovered row of the given connection type and republishes the list. Rows
     * held in the known-devices tree are left in place.
     */
    private void flushLiveData(PsdkDeviceInformationRow.ConnectionType disconnectedVia) {
        Iterator<Map.Entry<String, PsdkDeviceInformationRow>> it =
                mDiscoveredDevices.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().getConnectionType() == disconnectedVia) {
                it.remove();
            }
        }

        mDisplayedDevices.setValue(mDiscoveredDevices.values());
    }

    private void notifyDeviceFound(
            @NonNull PsdkDeviceInformationRow.ConnectionType connectionType,
            @NonNull String id,
            @Nullable String description,
            @NonNull EnumSet<ConnectionStatus> status,
            @Nullable PsdkDeviceInformation deviceInfo) {
        Log.d(TAG, "notifyDeviceFound " + id +  " - " + description + ". status: " + status);
        // Off the main thread, the same call is posted to the main looper and this call returns.
        // This keeps every map change and every LiveData setValue on the main thread, which
        // setValue requires.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    PsdkDeviceDiscoveryViewModel.this.notifyDeviceFound(
                            connectionType, id, description, status, deviceInfo));
            return;
        }
        // Events from a source whose discovery flag is off are dropped. For example, a Bluetooth
        // find that arrives after updateBluetoothDiscovery(false) adds no row.
        if (connectionType == PsdkDeviceInformationRow.ConnectionType.USB && !mUsbDiscovery
                || connectionType == PsdkDeviceInformationRow.ConnectionType.BLUETOOTH && !mBluetoothDiscovery
                || connectionType == PsdkDeviceInformationRow.ConnectionType.NETWORK && !mNetworkDiscovery) {
            // Silently swallow these events.
            return;
        }

        // A connected device only marks the selection and copies its discovered row, if there is
        // one, into the known tree; the displayed list is not published again.
        if (status.contains(ConnectionStatus.CONNECTED)) {
            // This device is connected and in use. Set the hasSelectedDevice boolean
            mHasSelectedDevice.set(true);
            PsdkDeviceInformationRow row = mDiscoveredDevices.get(id);
            if (row != null) {
                mKnownDevicesTree.put(id,row);
            }
        } else {
            PsdkDeviceInformationRow row;
            boolean isNew = false;
            // Known rows take priority over discovered ones, so an event for a known id changes
            // the known row object. A known id that is missing from mDiscoveredDevices is not
            // added to it here.
            if (mKnownDevicesTree.containsKey(id)) {
                row = mKnownDevicesTree.get(id);
            } else if (mDiscoveredDevices.containsKey(id)) {
                row = mDiscoveredDevices.get(id);
            } else {
                if (status.isEmpty()) {
                    // Lost a device that was never listed.
                    return;
                }
                row = new PsdkDeviceInformationRow();
                mDiscoveredDevices.put(id, row);
                isNew = true;
            }
            // All four fields are overwritten on every event. For example, a lost event sets the
            // device information of a known row to null.
            row.setTitle(description);
            row.setValue(id);
            row.setConnectionType(connectionType);
            row.setDeviceInformation(deviceInfo);

            // An empty status means the device was lost: the id leaves the discovered map even
            // when the row came from the known tree, and isNew forces the list to be published
            // again.
            if (status.isEmpty()) {
                mDiscoveredDevices.remove(id);
                isNew = true;
            }

            // Only additions and removals are published. An update to an existing row changes the
            // row in place without calling setValue.
            if (isNew) {
                mDisplayedDevices.setValue(mDiscoveredDevices.values());
            }
        }
    }
}
