/*
 * Stores peripheral device settings as one JSON document behind a content provider, and converts
 * between that document and a map from DeviceDescriptorEcro to DeviceConfig. Loading queries the
 * provider and reads the first row's first column. Each JSON entry then becomes a Device whose
 * Config is turned into the ComConfig subtype picked by its connection type and descriptor name.
 * Saving runs the same mapping backwards and updates the provider with the whole list. A fixed
 * customer-display entry is merged in on every read, is removed from the list offered for editing,
 * and has its user edits ignored. Listeners get load errors posted to the main looper, and saved
 * changes straight after the update.
 */
package com.belvinia.ecroandroid.ui.PER;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.EthernetPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.FtpPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalComPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;
import com.belvinia.ecroandroid.ui.Model;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PER_Model extends Model {
    
    /**
     * Column key under which the serialized device list is put into the ContentValues passed to
     * update.
     */
    private static final String PERIPHERAL_SETTINGS_KEY = "PeripheralSettings.json";
    /**
     * The same URI is queried when reading and updated when writing, so both directions act on one
     * stored document.
     */
    private static final Uri PeripheralSettingsUri = Uri.parse("content://com.belvinia.ecroandroid.peripheralSettingsProvider/Devices");
    
    /**
     * Listeners are kept in order and not de-duplicated, so one added twice is notified twice.
     */
    ArrayList<Listener> mListeners = new ArrayList<>();
    public void addListener(Listener li) {
        mListeners.add(li);
    }
    /**
     * onDeviceConfigLoadError is posted to the main thread by postErrorMessage.
     * onDeviceConfigChanged is called on the thread that ran setDeviceConfigs, after the update.
     */
    public interface Listener {
        void onDeviceConfigChanged(DeviceDescriptorEcro deviceDescriptor);
        void onDeviceConfigLoadError(String message);
    }

    @Nullable
    private HashMap<DeviceDescriptorEcro, DeviceConfig> getDevicesFromContentProvider() {
        ContentResolver contentResolver = GlobalContextHelper.getContext().getContentResolver();
        Cursor cursor = contentResolver.query(PeripheralSettingsUri, null, null, null, null, null);
        cursor.moveToFirst();
    
        HashMap<DeviceDescriptorEcro, DeviceConfig> devices = null;

        if (!cursor.isAfterLast()) {
            // The stored string is wrapped back into a UTF-8 byte stream so it goes through the
            // stream-based parser in readDevicesFromStream.
            InputStream stringInputStream = new ByteArrayInputStream(cursor.getString(0).getBytes(StandardCharsets.UTF_8));
            devices = readDevicesFromStream(stringInputStream);
        }
    
        cursor.close();
        return devices;
    }
    
    /**
     * Root object of the saved JSON. Its field name becomes the top-level "Devices" key that
     * readDevicesFromStream looks up.
     */
    static class Devices {
        @Expose
        ArrayList<Device> Devices = new ArrayList<Device>();
    }
    /**
     * One stored peripheral. deviceType and connectionType hold enum constant names, parsed back
     * with valueOf. descriptor is the name that picks the Config variant.
     */
    private class Device {
        @Expose
        int portECRO;
        @Expose
        String deviceType;
        @Expose
        String descriptor;
        @Expose
        String connectionType;
        @Expose
        Config config;
    }
    /**
     * Holds the fields of every connection type. Each constructor fills only those of one
     * ComConfig type, and the matching to… method reads the same ones back. On save, unset ints
     * and booleans are written as 0 and false, while null Strings are left out by Gson's default
     * settings.
     */
    private class Config {
        
        @Expose String portAndroid;
        @Expose int baudRate;
        @Expose int dataBits;
        @Expose int parity;
        @Expose int stopBits;
        @Expose int flowControl;
        
        @Expose String ipAddr;
        /**
         * Boxed so that a config without a port keeps it null rather than 0.
         */
        @Expose Integer ipPort;
        
        @Expose String user;
        @Expose String password;
        
        @Expose String currency;
        @Expose String serialNumber;
        
        @Expose String protocolType;
        @Expose String processorIpAddr;
        @Expose String retailer;
        @Expose boolean splitPayments;
    
        @Expose boolean inverseDrawerOpenStatus;
        
        @Expose String authorizationUrl;
        @Expose String paymentUrl;
        @Expose String retailerType;
    
        /**
         * Enum settings are stored as their numeric getValue() codes, and toSerialPortConfig turns
         * them back into enums with fromValue.
         */
        public Config(final SerialPortConfig serialPortConfig) {
            portAndroid = serialPortConfig.port;
            baudRate = serialPortConfig.baudRate.getValue();
            dataBits = serialPortConfig.dataBits.getValue();
            parity = serialPortConfig.parity.getValue();
            stopBits = serialPortConfig.stopBits.getValue();
            flowControl = serialPortConfig.flowControl.getValue();
        }
        public Config(final EthernetPortConfig ethernetPortConfig) {
            ipAddr = ethernetPortConfig.IpAddr;
            ipPort = ethernetPortConfig.port;
        }
        public Config(final FtpPortConfig ftpPortConfig) {
            ipPort = ftpPortConfig.port;
            user = ftpPortConfig.user;
            password = ftpPortConfig.password;
        }
        public Config(final SolralioTerminalPortConfig terminalPortConfig) {
            ipAddr = terminalPortConfig.IpAddr;
            ipPort = terminalPortConfig.port;
            currency = terminalPortConfig.Currency;
            protocolType = terminalPortConfig.ProtocolType;
        }
        public Config(final PaxTerminalLanPortConfig terminalPortConfig) {
            ipAddr = terminalPortConfig.IpAddr;
            ipPort = terminalPortConfig.port;
            protocolType = terminalPortConfig.ProtocolType;
            processorIpAddr = terminalPortConfig.ProcessorIpAddr;
            retailer = terminalPortConfig.Retailer;
            splitPayments = terminalPortConfig.SplitPayments;
        }
        public Config(final PaxTerminalComPortConfig terminalPortConfig) {
            portAndroid = terminalPortConfig.port;
            protocolType = terminalPortConfig.ProtocolType;
            processorIpAddr = terminalPortConfig.ProcessorIpAddr;
            retailer = terminalPortConfig.Retailer;
            splitPayments = terminalPortConfig.SplitPayments;
        }
        public Config(final FlatPayTerminalPortConfig terminalPortConfig) {
            user = terminalPortConfig.UserName;
            password = terminalPortConfig.Password;
            currency = terminalPortConfig.Currency;
            serialNumber = terminalPortConfig.SerialNumber;
        }
        public Config(final TapXphoneTerminalPortConfig terminalPortConfig) {
            authorizationUrl = terminalPortConfig.AuthUrl;
            paymentUrl = terminalPortConfig.PaymentUrl;
            // retailer and retailerType are reused here to carry the merchant id and merchant id
            // type.
            retailer = terminalPortConfig.MerchantId;
            retailerType = terminalPortConfig.MerchantIdType;
        }
        public Config(final DrawerConfig drawerConfig) {
            inverseDrawerOpenStatus = drawerConfig.InverseDrawerOpenStatus;
        }
        
        /**
         * Builds a fresh SerialPortConfig from the stored numbers, mirroring the serial
         * constructor above.
         */
        public SerialPortConfig toSerialPortConfig() {
            SerialPortConfig serialPortConfig = new SerialPortConfig();
            serialPortConfig.port = portAndroid;
            serialPortConfig.baudRate = SerialPortConfig.BaudRate.fromValue(baudRate);
            serialPortConfig.dataBits = SerialPortConfig.DataBits.fromValue(dataBits);
            serialPortConfig.parity = SerialPortConfig.Parity.fromValue(parity);
            serialPortConfig.stopBits = SerialPortConfig.StopBits.fromValue(stopBits);
            serialPortConfig.flowControl = SerialPortConfig.FlowControl.fromValue(flowControl);
            return serialPortConfig;
        }
        
        public EthernetPortConfig toEthernetPortConfig() {
            return new EthernetPortConfig(ipAddr, ipPort);
        }
    
        public FtpPortConfig toFtpPortConfig() {
            return new FtpPortConfig(ipPort, user, password);
        }
    
        public SolralioTerminalPortConfig toSolralioTerminalPortConfig() {
            return new SolralioTerminalPortConfig(ipAddr, ipPort, currency, protocolType);
        }
    
        public PaxTerminalLanPortConfig toPaxTerminalLanPortConfig() {
            return new PaxTerminalLanPortConfig(ipAddr, ipPort, processorIpAddr, protocolType, retailer, splitPayments);
        }
    
        public PaxTerminalComPortConfig toPaxTerminalComPortConfig() {
            return new PaxTerminalComPortConfig(portAndroid, processorIpAddr, protocolType, retailer, splitPayments);
        }
    
        public FlatPayTerminalPortConfig toFlatPayTerminalPortConfig() {
            return new FlatPayTerminalPortConfig(serialNumber, user, password, currency);
        }
    
        public TapXphoneTerminalPortConfig toTapXphoneTerminalPortConfig() {
            return new TapXphoneTerminalPortConfig(retailer, retailerType, authorizationUrl, paymentUrl);
        }
    
        public DrawerConfig toDrawerConfig() {
            return new DrawerConfig(inverseDrawerOpenStatus);
        }
    }

    /**
     * Works in three stages: parse the JSON, take the "Devices" array, and map each element. A
     * failure at any stage posts the exception message to listeners and returns null, so one bad
     * entry discards the whole map.
     */
    @Nullable
    private HashMap<DeviceDescriptorEcro, DeviceConfig> readDevicesFromStream(InputStream inputStream) {
        if (inputStream == null) return null;

        JSONObject json;
        try {
            json = JSONResponseReader.parseReceivedData(new InputStreamReader(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PER_MODEL", "Could not open devices JSON");
            postErrorMessage(e.getMessage());
    
            return null;
        }
    
        JSONArray devices;
        try {
            devices = json.getJSONArray("Devices");
            
            Log.d("PER_Model", "Device count: " + Integer.toString(devices.length()));
        }
        catch (Exception e)
        {
            postErrorMessage(e.getMessage());
            e.printStackTrace();
            return null;
        }
    
        // Built without the @Expose filter, so every Config field present in the JSON is read.
        Gson gson = new GsonBuilder().create();
        
        HashMap<DeviceDescriptorEcro, DeviceConfig> descriptorToConfig = new HashMap<>();

        try {
            for (int i = 0; i < devices.length(); i++)
            {
                // Each array element is turned back into text and bound to Device by Gson.
                Device currentDevice = gson.fromJson(devices.getJSONObject(i).toString(), Device.class);
                
                // Stays null when no branch below matches, for example CONNECTION_INTERNAL with a
                // descriptor other than "DeviceDrawer". Such a device is still stored, with a null
                // comConfig.
                ComConfig comConfig = null;
            
                // Serial connections use the PAX COM config for "DeviceTerminal_PAX" and a plain
                // serial config for every other descriptor.
                if (currentDevice.connectionType.equals("CONNECTION_SERIAL")) {
                    comConfig = currentDevice.descriptor.equals("DeviceTerminal_PAX")
                                ? currentDevice.config.toPaxTerminalComPortConfig()
                                : currentDevice.config.toSerialPortConfig();
                }
                // Descriptors are tested in the order Solralio, PAX, FlatPay, TapXphone, and any
                // other name falls back to a plain Ethernet config. For example, CONNECTION_LAN
                // with "DeviceTerminal_PAX" yields toPaxTerminalLanPortConfig. The save method
                // uses the same split, so a value read back has the type that was written.
                if (currentDevice.connectionType.equals("CONNECTION_LAN")) {
                    comConfig = currentDevice.descriptor.equals("DeviceTerminal_Solralio")
                            ? currentDevice.config.toSolralioTerminalPortConfig()
                            : currentDevice.descriptor.equals("DeviceTerminal_PAX")
                              ? currentDevice.config.toPaxTerminalLanPortConfig()
                              : currentDevice.descriptor.equals("DeviceTerminal_FlatPay")
                                ? currentDevice.config.toFlatPayTerminalPortConfig()
                                : currentDevice.descriptor.equals("DeviceTerminal_TapXphone")
                                  ? currentDevice.config.toTapXphoneTerminalPortConfig()
                                  : currentDevice.config.toEthernetPortConfig();
                }
                if (currentDevice.connectionType.equals("CONNECTION_INTERNAL") &&
                    currentDevice.descriptor.equals("DeviceDrawer")) {
                    comConfig = currentDevice.config.toDrawerConfig();
                }
                if (currentDevice.connectionType.equals("CONNECTION_FTP")) {
                    comConfig = currentDevice.config.toFtpPortConfig();
                }
            
                DeviceConfig deviceConfig = new DeviceConfig();
                deviceConfig.comConfig = comConfig;
                // An unknown name makes valueOf throw IllegalArgumentException. The outer catch
                // then fails the whole load.
                deviceConfig.connectionType = DeviceConfig.ConnectionType.valueOf(currentDevice.connectionType);
            
                // Key is built from portECRO, the deviceType enum and the descriptor name. If two
                // entries give equal keys, the later put replaces the earlier one.
                descriptorToConfig.put(
                        new DeviceDescriptorEcro(currentDevice.portECRO,
                                                 DeviceDescriptorEcro.Type.valueOf(currentDevice.deviceType),
                                                 currentDevice.descriptor), deviceConfig);
            }
            return descriptorToConfig;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            postErrorMessage(e.getMessage());
        }
        
        // Reached only after the catch above has reported the error.
        return null;
    }
    
    /**
     * A Handler on the main looper is created for each listener, so error callbacks run on the UI
     * thread whatever thread loaded the data. The message may be null if the exception had none.
     */
    private void postErrorMessage(final String message) {
        for (final Listener listener : mListeners) {
            new Handler(GlobalContextHelper.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceConfigLoadError(message);
                }
            });
        }
    }
    
    // Devices configured by the app itself and hidden from the settings UI
    private HashMap<DeviceDescriptorEcro, DeviceConfig> getHardcodedDeviceConfigs() {
        // One entry: an external customer display on ECRO port 10, serial at 9600 baud.
        HashMap<DeviceDescriptorEcro, DeviceConfig> map = new HashMap<>();
        DeviceDescriptorEcro customerDisplay = new DeviceDescriptorEcro(10, DeviceDescriptorEcro.Type.DEVICE_EXTERNAL_CUSTOMER_DISPLAY, "DeviceExternalCustomerDisplayVP300");
        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.connectionType = DeviceConfig.ConnectionType.CONNECTION_SERIAL;
        deviceConfig.comConfig = new SerialPortConfig(SerialPortConfig.BaudRate.BAUD_RATE_9600);
        // The port comes from the first row of the matching model's hidden-port table. On a model
        // matching none of the three checks, it stays as the SerialPortConfig constructor set it.
        if (DeviceSpecificsHelper.isModelCHD6800Compatible()) {
            ((SerialPortConfig) deviceConfig.comConfig).port = DeviceSpecificsHelper.DeviceSpecifics.PORTS_CHD6800_UI_INVISIBLE[0][0];
        }
        else if (DeviceSpecificsHelper.isModelCHD8780Compatible()) {
            ((SerialPortConfig) deviceConfig.comConfig).port = DeviceSpecificsHelper.DeviceSpecifics.PORTS_CHD8780_UI_INVISIBLE[0][0];
        }
        else if (DeviceSpecificsHelper.isModelRockChipCompatible()) {
            ((SerialPortConfig) deviceConfig.comConfig).port = DeviceSpecificsHelper.DeviceSpecifics.PORTS_ROCKCHIP_UI_INVISIBLE[0][0];
        }
        map.put(customerDisplay, deviceConfig);
        return map;
    }
    /**
     * Removes, in place, each descriptor that matches a hardcoded device, and returns the same
     * list object, so the caller's list is changed.
     */
    public List<DeviceDescriptorEcro> getVisibleDeviceDescriptors(List<DeviceDescriptorEcro> deviceDescriptorEcroList) {
        HashMap<DeviceDescriptorEcro, DeviceConfig> hardcodedDeviceConfigs = getHardcodedDeviceConfigs();
        Iterator<DeviceDescriptorEcro> iter = deviceDescriptorEcroList.iterator();
        while (iter.hasNext()) {
            DeviceDescriptorEcro deviceDescriptorEcro = iter.next();
            if(getDeviceConfig(hardcodedDeviceConfigs, deviceDescriptorEcro) != null) {
                iter.remove();
            }
        }
    
        return deviceDescriptorEcroList;
    }
    
    /**
     * Appends a port-10 customer display descriptor with its own name. A port-0 internal drawer is
     * added only on CHD6800, RockChip or CHD7A compatible models.
     */
    public void addMiniPosDeviceDescriptors(List<DeviceDescriptorEcro> deviceDescriptors) {
        deviceDescriptors.add(new DeviceDescriptorEcro(10, DeviceDescriptorEcro.Type.DEVICE_EXTERNAL_CUSTOMER_DISPLAY, "DeviceExternalCustomerDisplayVP300Copy"));
        if (DeviceSpecificsHelper.isModelCHD6800Compatible() ||
            DeviceSpecificsHelper.isModelRockChipCompatible() ||
            DeviceSpecificsHelper.isModelCHD7ACompatible()) {
            deviceDescriptors.add(new DeviceDescriptorEcro(0, DeviceDescriptorEcro.Type.DEVICE_DRAWER_INTERNAL, "DeviceDrawer"));
        }
    }
    
    /**
     * Nothing is cached here; configs are read from the provider on demand by getDeviceConfig.
     */
    @Override
    public void load() {
        notifyObserversModelLoaded(this);
    }
    @Override
    public void invalidate() {
        load();
    }
    
    
    /**
     * Returns a config of any connection type, not just serial. It queries the provider on every
     * call. Hardcoded entries are added after the stored ones, so they win for an equal key.
     */
    @Nullable
    private DeviceConfig getSerialPortConfig(final DeviceDescriptorEcro descriptor) {
        HashMap<DeviceDescriptorEcro, DeviceConfig> fromContentProvider = getDevicesFromContentProvider();
        if (fromContentProvider == null) fromContentProvider = new HashMap<>();
        fromContentProvider.putAll(getHardcodedDeviceConfigs());
    
        return getDeviceConfig(fromContentProvider, descriptor);
    }
    /**
     * Scans the entries with equals instead of calling HashMap.get, so the match depends only on
     * DeviceDescriptorEcro.equals. Returns null when nothing matches.
     */
    @Nullable public static DeviceConfig getDeviceConfig(HashMap<DeviceDescriptorEcro, DeviceConfig> devices, DeviceDescriptorEcro descriptor) {
        for (Map.Entry<DeviceDescriptorEcro, DeviceConfig> keyValuePair : devices.entrySet()) {
            if (keyValuePair.getKey().equals(descriptor)) {
                return keyValuePair.getValue();
            }
        }
        return null;
    }

    /**
     * The equal entry is removed first because HashMap.put keeps the existing key object. Removing
     * it makes the new descriptor instance become the stored key, not just its value.
     */
    public static DeviceConfig setDeviceConfig(HashMap<DeviceDescriptorEcro, DeviceConfig> devices, final DeviceDescriptorEcro descriptor, final DeviceConfig deviceConfig) {
        Iterator<Map.Entry<DeviceDescriptorEcro, DeviceConfig>> iter = devices.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<DeviceDescriptorEcro, DeviceConfig> current = iter.next();
            if (current.getKey().equals(descriptor)) {
                iter.remove();
                break;
            }
        }
        return devices.put(descriptor, deviceConfig);
    }

    /**
     * Never returns null: an unknown device gets CONNECTION_NONE with a null comConfig. Saving
     * skips that type, so such a device is dropped from storage.
     */
    public DeviceConfig getDeviceConfig(DeviceDescriptorEcro deviceDescriptor) {
        DeviceConfig deviceConfig = getSerialPortConfig(deviceDescriptor);
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfig();
            deviceConfig.connectionType = DeviceConfig.ConnectionType.CONNECTION_NONE;
            deviceConfig.comConfig = null;
        }
        return deviceConfig;
    }
    
    /**
     * Rebuilds the entire Devices list from the given map and replaces the stored document with
     * it.
     */
    public void putSerialPortConfigToContentProvider(HashMap<DeviceDescriptorEcro, DeviceConfig> descriptorToConfig) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only @Expose fields are written, so the nested classes' other members stay out of the
        // JSON.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        Devices devices = new Devices();
    
        for (HashMap.Entry<DeviceDescriptorEcro, DeviceConfig> keyValuePair : descriptorToConfig.entrySet()) {
            DeviceDescriptorEcro descriptor = keyValuePair.getKey();
            DeviceConfig deviceConfig = keyValuePair.getValue();
            // Devices set to CONNECTION_NONE are left out, which removes them from the stored
            // settings.
            if (deviceConfig.connectionType == DeviceConfig.ConnectionType.CONNECTION_NONE) continue;
        
            Device device = new Device();
            device.deviceType = descriptor.type.toString();
            device.descriptor = descriptor.name;
            device.connectionType = deviceConfig.connectionType.toString();
            device.portECRO = descriptor.portNumberEcro;
        
            // comConfig must be the subtype that readDevicesFromStream builds for this connection
            // type and descriptor. Otherwise the cast throws ClassCastException.
            if (deviceConfig.connectionType == DeviceConfig.ConnectionType.CONNECTION_SERIAL) {
                if (device.descriptor.equals("DeviceTerminal_PAX")) {
                    device.config = new Config((PaxTerminalComPortConfig)(deviceConfig.comConfig));
                }
                else {
                    device.config = new Config((SerialPortConfig)(deviceConfig.comConfig));
                }
            }
            if (deviceConfig.connectionType == DeviceConfig.ConnectionType.CONNECTION_LAN) {
                if (device.descriptor.equals("DeviceTerminal_Solralio")) {
                    device.config = new Config((SolralioTerminalPortConfig) (deviceConfig.comConfig));
                }
                else if (device.descriptor.equals("DeviceTerminal_PAX")) {
                    device.config = new Config((PaxTerminalLanPortConfig) (deviceConfig.comConfig));
                }
                else if (device.descriptor.equals("DeviceTerminal_FlatPay")) {
                    device.config = new Config((FlatPayTerminalPortConfig) (deviceConfig.comConfig));
                }
                else if (device.descriptor.equals("DeviceTerminal_TapXphone")) {
                    device.config = new Config((TapXphoneTerminalPortConfig) (deviceConfig.comConfig));
                }
                else {
                    device.config = new Config((EthernetPortConfig) (deviceConfig.comConfig));
                }
            }
            if (deviceConfig.connectionType == DeviceConfig.ConnectionType.CONNECTION_FTP) {
                device.config = new Config((FtpPortConfig) (deviceConfig.comConfig));
            }
            // An internal device with any other descriptor is written with no config and reads
            // back with a null comConfig.
            if (deviceConfig.connectionType == DeviceConfig.ConnectionType.CONNECTION_INTERNAL &&
                device.descriptor.equals("DeviceDrawer")) {
                device.config = new Config((DrawerConfig) (deviceConfig.comConfig));
            }
        
            devices.Devices.add(device);
        }
    
        ContentValues contentValues = new ContentValues();
        // The whole list is one JSON string stored in a single value.
        contentValues.put(PERIPHERAL_SETTINGS_KEY, gson.toJson(devices));
        ContentResolver contentResolver = GlobalContextHelper.getContext().getContentResolver();
        int numRows = contentResolver.update(PeripheralSettingsUri, contentValues, null, null);
    
        // The update's row count decides which toast appears. Zero rows means the provider stored
        // nothing.
        if (numRows > 0) {
            Toaster.ShowLong(GlobalContextHelper.getContext(), "Peripheral settings saved");
        }
        else {
            Toaster.ShowLong(GlobalContextHelper.getContext(), "Peripheral settings were NOT saved");
        }
    }
    
    /**
     * Reads the stored map, applies the user changes except those for hardcoded devices, and
     * writes the full map back. If reading fails or finds no row, the map starts empty, so only
     * the user changes get written.
     */
    public void setDeviceConfigs(HashMap<DeviceDescriptorEcro, DeviceConfig> userChanges) {
        HashMap<DeviceDescriptorEcro, DeviceConfig> fromContentProvider = getDevicesFromContentProvider();
        if (fromContentProvider == null) fromContentProvider = new HashMap<>();
        
        HashMap<DeviceDescriptorEcro, DeviceConfig> hardcodedDevices = getHardcodedDeviceConfigs();
        for (HashMap.Entry<DeviceDescriptorEcro, DeviceConfig> keyValuePair : userChanges.entrySet()) {
            DeviceDescriptorEcro descriptor = keyValuePair.getKey();
            if (getDeviceConfig(hardcodedDevices, descriptor) == null) {
                setDeviceConfig(fromContentProvider, descriptor, keyValuePair.getValue());
            }
        }
        
        putSerialPortConfigToContentProvider(fromContentProvider);
    
        // Notifications come only after the write, one per changed non-hardcoded descriptor for
        // each listener, on the calling thread.
        for (HashMap.Entry<DeviceDescriptorEcro, DeviceConfig> keyValuePair : userChanges.entrySet()) {
            DeviceDescriptorEcro descriptor = keyValuePair.getKey();
            if (getDeviceConfig(hardcodedDevices, descriptor) == null) {
                for (Listener li : mListeners) {
                    li.onDeviceConfigChanged(descriptor);
                }
            }
        }
    }
}
