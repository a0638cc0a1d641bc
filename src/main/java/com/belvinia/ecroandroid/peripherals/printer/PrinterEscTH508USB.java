/*
 * Runs the TH508 driver over USB and adds an internal cash drawer driven by system broadcasts. The
 * constructor registers a receiver for cash box status broadcasts. openDrawer sends the base
 * drawer command and also broadcasts an open request. getCashDrawerStatus reports the receiver
 * class's CashDrawerOpen flag, inverted if configured, when an internal drawer is configured, and
 * otherwise defers to the base. As connection listener, it marks the printer uninitialized and
 * reports a disconnect status when the link is lost.
 */
package com.belvinia.ecroandroid.peripherals.printer;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.CashDrawerStatusEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.PrinterStatusEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.ecroandroid.peripherals.internal.CashDrawerStatusReceiver;
import com.belvinia.ecroandroid.peripherals.internal.DrawerConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

public class PrinterEscTH508USB extends PrinterEscTH508 implements PrinterConnection.Listener {

    private final CashDrawerStatusReceiver mCashDrawerStatusReceiver;

    public PrinterEscTH508USB(PrinterServiceUSB printerService) {
        super(printerService);
        this.mCashDrawerStatusReceiver = new CashDrawerStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CASHBOXSTATUS");
        GlobalContextHelper.getContext().registerReceiver(mCashDrawerStatusReceiver, filter);
    }

    /**
     * Each call builds a new USB connection with this object as its listener, so disconnect
     * callbacks reach onDisconnect below.
     */
    @Override
    protected PrinterConnection getConnection() {
        return new PrinterConnectionUSB(this);
    }

    @Override
    public void openDrawer(final int drawerNumber)
    {
        // Both paths are used: the ESC drawer command through the base class, then the system
        // broadcast for the internal drawer.
        super.openDrawer(drawerNumber);

        Intent intent = new Intent("android.intent.action.CASHBOX");
        intent.putExtra("cashbox_open", true);
        GlobalContextHelper.getContext().sendBroadcast(intent);
    }

    @Override
    public void getCashDrawerStatus() {
        if (isInternalCashDrawerEnabled()) {
            boolean isDrawerOpen = CashDrawerStatusReceiver.CashDrawerOpen;
            // Example: a flag of true with inversion on gives isDrawerOpen false and a Closed
            // event.
            if (inverseDrawerOpenStatus()) {
                isDrawerOpen  = !isDrawerOpen;
            }
            CashDrawerStatusEvent event = new CashDrawerStatusEvent(isDrawerOpen ? "Open" : "Closed");
            mService.onCashDrawerFeedback(event);
            Log.d("CashDrawerStatus", isDrawerOpen ? "Drawer opened" : "Drawer closed");
        } else {
            super.getCashDrawerStatus();
        }
    }

    /**
     * Looks up the config for internal drawer index 0 in the PER model. Returns true only if a
     * config exists and its comConfig is a DrawerConfig.
     */
    private boolean isInternalCashDrawerEnabled() {

        PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceDescriptorEcro descriptor = new DeviceDescriptorEcro(
                0,
                DeviceDescriptorEcro.Type.DEVICE_DRAWER_INTERNAL,
                "DeviceDrawer");
        DeviceConfig deviceConfig = model.getDeviceConfig(descriptor);
        return deviceConfig != null && deviceConfig.comConfig instanceof DrawerConfig;
    }

    @Override
    public void onDisconnect() {
        // Clearing mInitialized marks the printer for initialization again. The status value
        // matches the one PrinterEscTH508.recoverFromError checks, so recovery then discards the
        // job instead of running the base recovery.
        mInitialized = false;
        // Notify service about printer disconnect
        mLastPrinterStatusEvent = new PrinterStatusEvent("Error_Disconnect_R");
        mService.onPrinterFeedback(mLastPrinterStatusEvent);
    }

}
