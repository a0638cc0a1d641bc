/*
 * Keeps one status record per port descriptor reported by native code and sends open, close, read,
 * write and buffer-clear requests, addressed by port number, to the SerialPortEsc held in that
 * record, which opens the device lazily. The singleton asks native code for port numbers,
 * descriptions and types, registers the descriptors with PER_Model, applies each descriptor's
 * current config, then listens for later config changes. A change always closes the port first;
 * only a CONNECTION_SERIAL config stores its SerialPortConfig and reopens it. Requests by number
 * act on every record with that portNumberEcro, except read, which answers from one record.
 */
package com.belvinia.ecroandroid.peripherals.ports;

import android.util.Log;

import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SerialPortManager implements SerialPortManagerUi, SerialPortManagerEcro,
        PER_Model.Listener {

    /**
     * Built when the class loads, so the native methods and PER_Model must already be usable at
     * that point, because the constructor calls both.
     */
    private static SerialPortManager mSingletonInstance = new SerialPortManager();

    // Singleton
    public static Object getInstance() {
        return mSingletonInstance;
    }

    /**
     * Requests by number scan every entry and compare portNumberEcro rather than looking up a key,
     * since records are keyed by the whole descriptor.
     */
    Map<DeviceDescriptorEcro, PortStatus> mPortStatuses = new HashMap<>();
    /**
     * Records whose descriptor is in this list are skipped by read(int); it is only touched there.
     */
    ArrayList<DeviceDescriptorEcro> mMiniPosDescriptorList = new ArrayList<DeviceDescriptorEcro>();

    private SerialPortManager() {
        PER_Model perModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);

        ArrayList<DeviceDescriptorEcro> miniPosDescriptorList = getEcroDeviceDescriptors();
        perModel.addMiniPosDeviceDescriptors(miniPosDescriptorList);

        // Create the mPortStatuses based on the available devices from the C code
        for (DeviceDescriptorEcro portDescriptor : miniPosDescriptorList) {
            // The record must exist before onDeviceConfigChanged runs, because for a serial config
            // that method fetches it and writes into it.
            mPortStatuses.put(portDescriptor, new PortStatus(portDescriptor));
            onDeviceConfigChanged(portDescriptor);
        }
        perModel.addListener(this);
    }

    @Override
    public void onDeviceConfigChanged(DeviceDescriptorEcro deviceDescriptorEcro) {
        // Closing first drops any SerialPortEsc built with the old settings, so the next open
        // builds a fresh one from the new config.
        close(deviceDescriptorEcro);

        PER_Model perModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceConfig config = perModel.getDeviceConfig(deviceDescriptorEcro);

        if (config.connectionType == DeviceConfig.ConnectionType.CONNECTION_SERIAL) {
            PortStatus portStatus = mPortStatuses.get(deviceDescriptorEcro);
            portStatus.mDescriptorEcro = deviceDescriptorEcro;
            portStatus.mSerialPortConfigUi = (SerialPortConfig) config.comConfig;
            // Automatically open serial ports
            open(deviceDescriptorEcro.portNumberEcro, 0, 0);
        } else {
            PortStatus portStatus = mPortStatuses.get(deviceDescriptorEcro);
            if (portStatus != null) {
                portStatus.mSerialPortConfigUi = null;
            }
        }
    }

    @Override
    public void onDeviceConfigLoadError(String fileName) {
    }

    @Override
    public boolean active(int deviceId) {
        // A port is active when any of its descriptors is currently in use
        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            PortStatus portStatus = entry.getValue();
            if (deviceEcro.portNumberEcro == deviceId && portStatus.inUse) return true;
        }
        return false;
    }

    private void open(PortStatus portStatus) {
        // A record already in use is left alone, so repeated opens never replace an existing
        // SerialPortEsc.
        if (portStatus != null && !portStatus.inUse) {
            // inUse is set before the config and device checks, so a record with no serial config
            // or a missing device still reports active and is only tried again after a close.
            portStatus.inUse = true;
            // Get the configuration for the serial port
            if (portStatus.mSerialPortConfigUi != null) {
                // Get the /dev/tty? device path from the configuration
                final String device = DeviceSpecificsHelper.getSerialPortPath(
                        portStatus.mSerialPortConfigUi.port);

                if (device != null && DeviceFinder.HasDevice(device)) {
                    // Create a serial port instance
                    portStatus.mPortUi = new SerialPortEsc(device,
                            portStatus.mSerialPortConfigUi, 0);
                } else {
                    Log.e("SerialPortManager", "Device not found: " + device);
                }
            }
        }
    }

    private boolean open(final DeviceDescriptorEcro deviceDescriptor) {

        PortStatus portStatus = mPortStatuses.get(deviceDescriptor);
        open(portStatus);
        return true;
    }

    @Override
    public boolean open(int deviceId, int dataLength, int bufferSize) {
        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            if (deviceEcro.portNumberEcro == deviceId) {
                PortStatus portStatus = entry.getValue();
                open(portStatus);
            }
        }

        return true;
    }

    /**
     * Only an in-use record is changed; closing and dropping the SerialPortEsc makes the next open
     * build a new instance.
     */
    private void close(PortStatus portStatus) {
        if (portStatus != null && portStatus.inUse) {
            if (portStatus.mPortUi != null) {
                portStatus.mPortUi.close();
                portStatus.mPortUi = null;
            }

            portStatus.inUse = false;
        }
    }

    private boolean close(DeviceDescriptorEcro deviceDescriptor) {
        PortStatus portStatus = mPortStatuses.get(deviceDescriptor);
        close(portStatus);

        return true;
    }

    @Override
    public boolean close(int deviceId) {

        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            if (deviceEcro.portNumberEcro == deviceId) {
                PortStatus portStatus = entry.getValue();
                close(portStatus);
            }
        }
        return true;
    }

    /**
     * Sends the same data through each matching in-use record that holds a SerialPortEsc; other
     * records are skipped without notice and the result is true either way.
     */
    @Override
    public boolean write(int deviceId, byte[] data) {

        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            if (deviceEcro.portNumberEcro == deviceId) {
                PortStatus portStatus = entry.getValue();
                if (portStatus != null && portStatus.inUse && portStatus.mPortUi != null) {
                    portStatus.mPortUi.SendData(data);
                }
            }
        }
        return true;
    }

    /**
     * ReceiveData keeps reading until a read yields nothing or the buffer is full and returns the
     * count; the result is 0 when the record is null, not in use or has no SerialPortEsc.
     */
    public int read(PortStatus portStatus, byte[] buffer) {

        int dataLength = 0;

        if (portStatus != null && portStatus.inUse && portStatus.mPortUi != null) {
            dataLength = portStatus.mPortUi.ReceiveData(buffer);
        }

        return dataLength;
    }

    public int read(DeviceDescriptorEcro deviceDescriptor, byte[] buffer) {

        PortStatus portStatus = mPortStatuses.get(deviceDescriptor);
        return read(portStatus, buffer);
    }

    @Override
    public int read(int deviceId, byte[] buffer) {

        // While the list is empty it is passed to PER_Model on every read; the loop below then
        // skips records whose descriptor it contains.
        if (mMiniPosDescriptorList.size() == 0) {
            PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
            model.addMiniPosDeviceDescriptors(mMiniPosDescriptorList);
        }

        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            // Returns from the first matching record the HashMap iteration reaches; with several
            // records for one number, which one answers is not fixed by the map.
            if ((deviceEcro.portNumberEcro == deviceId)
                    && (!mMiniPosDescriptorList.contains(entry.getValue().mDescriptorEcro))) {
                PortStatus portStatus = entry.getValue();
                return read(portStatus, buffer);
            }
        }
        return 0;
    }

    @Override
    public void clearReceiving(int deviceId) {
        // ClearReceiveBuffer only acts once SerialPortEsc has opened its port, so a record that
        // was never read or written is left untouched.
        for (Map.Entry<DeviceDescriptorEcro, PortStatus> entry : mPortStatuses.entrySet()) {
            DeviceDescriptorEcro deviceEcro = entry.getKey();
            if (deviceEcro.portNumberEcro == deviceId) {
                PortStatus portStatus = entry.getValue();
                if (portStatus != null && portStatus.inUse && portStatus.mPortUi != null) {
                    portStatus.mPortUi.ClearReceiveBuffer();
                }
            }
        }
    }

    /**
     * Power control does nothing here, and supportsPowerSupply reports false for every port.
     */
    @Override
    public void enablePowerSupply(int deviceId) {
    }

    @Override
    public void disablePowerSupply(int deviceId) {
    }

    @Override
    public boolean supportsPowerSupply(int deviceId) {
        return false;
    }

    @Override
    public ArrayList<DeviceDescriptorEcro> getEcroDeviceDescriptors() {
        ArrayList<DeviceDescriptorEcro> deviceDescriptorEcroList = new ArrayList<DeviceDescriptorEcro>();
        final int[] deviceIdList = GetPortNumbers();

        for (int deviceId : deviceIdList) {
            String portDescription = GetPortStrDescriptor(deviceId);
            String strType = GetPortType(deviceId);
            // Type.valueOf throws IllegalArgumentException when a native type name matches no enum
            // constant, which aborts the whole list and, from the constructor, the singleton's
            // creation.
            deviceDescriptorEcroList.add(new DeviceDescriptorEcro(deviceId,
                    DeviceDescriptorEcro.Type.valueOf(strType), portDescription));
        }

        return deviceDescriptorEcroList;
    }

    @Override
    public DeviceDescriptorEcro getEcroDeviceDescriptor(DeviceDescriptorEcro.Type type, String portDescription) {
        final int[] deviceIdList = GetPortNumbers();

        for (int deviceId : deviceIdList) {
            String devPortDescr = GetPortStrDescriptor(deviceId);
            String strType = GetPortType(deviceId);
            // Description and type name must both match exactly; a new descriptor is built for the
            // first matching number, and null is returned when none matches.
            if (devPortDescr.equals(portDescription) && (strType.equals(type.toString()))) {
                return new DeviceDescriptorEcro(deviceId,
                        type, devPortDescr);
            }
        }

        return null;
    }

    // Description of the port with the given number
    private native String GetPortStrDescriptor(int deviceID);

    // Type name of the port with the given number
    private native String GetPortType(int deviceID);

    // Array of the available devices numbers
    private native int[] GetPortNumbers();

    /**
     * inUse follows open and close requests; mPortUi exists only while open with a serial config
     * and a found device; mSerialPortConfigUi stays null unless the config is CONNECTION_SERIAL.
     */
    private class PortStatus {
        public boolean inUse = false;
        DeviceDescriptorEcro mDescriptorEcro;
        SerialPortEsc mPortUi;
        SerialPortConfig mSerialPortConfigUi;

        public PortStatus(DeviceDescriptorEcro deviceDescriptor) {
            mDescriptorEcro = deviceDescriptor;
            mSerialPortConfigUi = null;
            mPortUi = null;
        }
    }

}
