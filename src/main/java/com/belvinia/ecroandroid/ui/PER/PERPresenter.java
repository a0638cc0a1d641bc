/*
 * Presents serial devices in a list view and edits their configurations, mediating between a
 * DeviceListCallback view and a PER_Model. Edits arrive through onDeviceConfigure and are kept in
 * a local map until saveConfigs hands them to the model. When a device is clicked, a pending edit
 * for it is shown instead of the model's stored configuration. setModel and setView must run
 * before loadDevices or any click, because each uses those fields directly.
 */
package com.belvinia.ecroandroid.ui.PER;

import android.content.Context;

import com.belvinia.ecroandroid.ecroservice.ECROServiceConnector;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptor;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.PER.config.DeviceListCallback;
import com.belvinia.ecroandroid.ui.PER.config.PortSelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PERPresenter implements
        PER_Model.DeviceConfigListener,
        PortSelectionListener
{
    DeviceListCallback view;
    PER_Model model;
    /**
     * Pending edits keyed by descriptor; nothing in this class removes entries, so they remain
     * after saveConfigs.
     */
    HashMap<DeviceDescriptor, DeviceConfig> configs;
    Context context;
    ECROServiceConnector service;

    public PERPresenter( Context context, ECROServiceConnector service )
    {
        this.context = context;
        this.service = service;
        configs = new HashMap<DeviceDescriptor, DeviceConfig>();
    }

    /**
     * Null until loadDevices first runs.
     */
    List<DeviceDescriptor> devices;

    /**
     * Takes all descriptors from the port manager singleton, lets the model filter them to the
     * visible ones, and passes the result to the view.
     */
    public void loadDevices() {
        SerialPortManager spm = (SerialPortManager)SerialPortManager.getInstance();
        ArrayList<DeviceDescriptor> descriptors = spm.getEcroDeviceDescriptors();
        devices = model.getVisibleDeviceDescriptors( descriptors );
        view.onDevicesListed( devices );
    }

    @Override
    public void onDeviceConfigLoadError( String error )
    {

    }

    @Override
    public void onDeviceConfigChanged( DeviceDescriptor descriptor )
    {
    }

    @Override
    public void onDeviceClicked( DeviceDescriptor descriptor )
    {
        // Unsaved edits take precedence over the stored configuration
        DeviceConfig config = PER_Model.getDeviceConfig( configs, descriptor );

        if ( null == config )
        {
            // Reached only when this device has no pending edit.
            config = model.getDeviceConfig( descriptor );
        }

        view.onDeviceChanged( descriptor, config );
    }

    @Override
    public void onDeviceConfigure(DeviceDescriptor descriptor, DeviceConfig config) {
        PER_Model.setDeviceConfig( configs, descriptor, config );
    }

    public void setModel(PER_Model model) {
        this.model = model;
        // Registers this presenter so the model's config callbacks reach it.
        this.model.addListener( this );
    }

    public void setView(DeviceListCallback view) {
        this.view = view;
        this.view.setListener( this );
    }

    public void saveConfigs() {
        // Passes the whole pending map in a single call.
        model.setDeviceConfigs( configs );
    }
}
