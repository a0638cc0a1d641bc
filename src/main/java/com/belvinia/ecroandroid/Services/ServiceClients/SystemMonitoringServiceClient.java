/*
 * Binds to SystemMonitoringService and mirrors its network, charging and battery state in fields
 * that callers read through the getters. start() binds; on connection the client registers itself
 * as a listener and copies the service's current values, and the listener callbacks keep them
 * current after that. Network and charging updates notify observers of
 * ContentUriHelper.contentUri, while battery updates only store the value.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.modules.BaseModule;
import com.belvinia.ecroandroid.Data.ContentObservers.ContentUriHelper;
import com.belvinia.ecroandroid.Services.SystemMonitoringService;
import com.belvinia.ecroandroid.helpers.ContextHolder;

public class SystemMonitoringServiceClient extends BaseModule implements SystemMonitoringService.MonitorListener {

    private SystemMonitoringService service;
    /**
     * Holds the last battery percentage reported by the service; stays 100 until the
     * first connection.
     */
    private int batteryPercent = 100;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            service = ((SystemMonitoringService.LocalBinder)serviceBinder).getService();

            // Registers before reading the current values, so changes made after this point also
            // reach the callbacks below.
            service.addListener(SystemMonitoringServiceClient.this);

            setNetworkConnected(service.isNetworkConnected());
            setCharging(service.isChargingNow());
            // Unlike the two setters above, the battery value is stored without notifying content
            // observers.
            batteryPercent = service.getCurrentBatteryPercent();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The cached network, charging and battery values keep whatever was last reported.
            service = null;
        }
    };
    private boolean networkConnected = false;
    private boolean charging = false;

    private static SystemMonitoringServiceClient instance;
    public static SystemMonitoringServiceClient getInstance(){
        return instance;
    }
    public SystemMonitoringServiceClient(Context ctx){
        super(ctx);
        // Each new client replaces the static instance, so getInstance() returns the most recently
        // constructed client, or null before any exists.
        instance = this;
    }
    private void setCharging(boolean enabled) {
        charging = enabled;
        ContextHolder.getContext().getContentResolver().notifyChange(ContentUriHelper.contentUri, null);
    }


    @Override
    public void onBatteryLevelChanged(int percentBattery) {
        batteryPercent = percentBattery;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        setNetworkConnected(isConnected);
    }

    public void setNetworkConnected(boolean isConnected) {
        this.networkConnected = isConnected;

        ContextHolder.getContext().getContentResolver().notifyChange(ContentUriHelper.contentUri, null);
    }

    public boolean isNetworkConnected(){
        return networkConnected;
    }

    @Override
    public void onChargingChanged(boolean charging) {
        setCharging(charging);
    }

    public boolean isCharging() {
        return charging;
    }

    public int getBatteryPercent(){
        return batteryPercent;
    }

    @Override
    public void start(){
        Intent intent = new Intent(mContext, SystemMonitoringService.class);
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void stop(){
        // The service field doubles as the bound flag: if stop() runs before onServiceConnected
        // has delivered the service, nothing is unregistered or unbound.
        if(service != null){
            service.removeListener(this);
            mContext.unbindService(serviceConnection);
            service = null;
        }
    }
}
