/*
 * Connects the peripheral settings view to PER_Model. It builds the list of device headers and
 * keeps edits in a pending map until saveChanges passes them to the model. A clicked device opens
 * with its pending edit if there is one, otherwise with the stored config. setView and setModel
 * must both run before initialize.
 */
package com.belvinia.ecroandroid.ui.PER;

import android.content.Context;

import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.PER.view.PER_View;
import com.belvinia.ecroandroid.ui.PER.view.PER_ViewObserver;

import java.util.HashMap;
import java.util.List;

public class PER_Presenter implements PER_ViewObserver, PER_Model.Listener {
    
    Context mContext;
    ECROClient mECROClient;
    
    List<DeviceDescriptorEcro> mECRODevices;
    
    PER_View mView;
    PER_Model mModel;
    
    /**
     * Pending edits keyed by descriptor. saveChanges does not clear them, so they remain the ones
     * shown after a save.
     */
    HashMap<DeviceDescriptorEcro, DeviceConfig> mUserChanges;

    public PER_Presenter(Context context, ECROClient ecroClient) {
        mContext = context;
        mECROClient = ecroClient;
        mUserChanges = new HashMap<>();
    }

    public void setView(PER_View v) {
        mView = v;
        v.setObserver(this);
    }
    public void setModel(PER_Model m) {
        mModel = m;
        m.addListener(this);
    }

    public void initialize() {
        List<DeviceDescriptorEcro> devices = ((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptors();
        // getVisibleDeviceDescriptors edits the manager's list in place and returns that same
        // list. The mini-POS descriptors are then appended to it as well.
        mECRODevices = mModel.getVisibleDeviceDescriptors(devices);
        mModel.addMiniPosDeviceDescriptors(mECRODevices);
    
        mView.setDeviceHeaders(mECRODevices);
    }
    
    public void saveChanges() {
        mModel.setDeviceConfigs(mUserChanges);
    }
    
    @Override
    public void deviceTitleClicked(DeviceDescriptorEcro deviceDescriptor) {
        // A pending unsaved edit takes priority over the stored configuration.
        DeviceConfig deviceConfig = PER_Model.getDeviceConfig(mUserChanges, deviceDescriptor);
        if (deviceConfig == null) {
            deviceConfig = mModel.getDeviceConfig(deviceDescriptor);
        }
        mView.editConfiguration(deviceDescriptor, deviceConfig);
    }
    
    @Override
    public void deviceConfigInputChanged(DeviceDescriptorEcro deviceDescriptor, DeviceConfig newDeviceConfig) {
        // Replaces any earlier pending edit for the same descriptor, key included.
        PER_Model.setDeviceConfig(mUserChanges, deviceDescriptor, newDeviceConfig);
    }

    @Override
    public void onDeviceConfigChanged(DeviceDescriptorEcro deviceDescriptor) {
        
    }

    @Override
    public void onDeviceConfigLoadError(String message) {
    }
}
