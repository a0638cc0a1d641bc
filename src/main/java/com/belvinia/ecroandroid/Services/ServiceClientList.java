/*
 * Builds the ordered lists of service clients that ServiceManager starts. getPreEcroList returns
 * only the TCP server and TCP client clients. getList picks printer, payment and scanner clients
 * by device model, then adds a payment client for each external terminal configured in the PER
 * screen, and ends with a fixed set of clients added on every model. Model checks go through
 * DeviceSpecificsHelper, and terminal checks go through isTerminalSet, which reads the PER model
 * and the SerialPortManager singleton. The list order is the order in which ServiceManager starts
 * the clients.
 */
package com.belvinia.ecroandroid.Services;

import android.content.Context;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BackupClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.FtpServerServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.KeyboardClient;
import com.belvinia.ecroandroid.Services.ServiceClients.NfcScannerPM500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.FlatPayClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.MilaviaClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.NetsClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Dx8000Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.PaxClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.Pm500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.SolralioClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.T650PClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClients.ZvtClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaxA920ProServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceA920PClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceChd7AClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceDX8000Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServicePM500Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceSunMi_P3Client;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceT650PClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PsdkServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TapXphoneClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TcpClientServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TcpServerServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.USBSerialServiceClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.FlatPayTerminalPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.PaxTerminalLanPortConfig;
import com.belvinia.ecroandroid.peripherals.terminal.SolralioTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayClient;

import java.util.ArrayList;

public class ServiceClientList
{
    /**
     * These clients are started by ServiceManager.startPreECROServices, ahead of the getList
     * clients.
     */
    public static ArrayList<InterfaceServiceClient> getPreEcroList(Context ctxt)
    {
        ArrayList<InterfaceServiceClient> lst = new ArrayList<InterfaceServiceClient>();

        lst.add(new TcpServerServiceClient(ctxt));
        lst.add(new TcpClientServiceClient(ctxt));

        return lst;
    }

    public static ArrayList<InterfaceServiceClient> getList(Context ctxt)
    {
        ArrayList<InterfaceServiceClient> lst = new ArrayList<>();

        // This check sits outside the chain below, so on T650P the PsdkServiceClient is the first
        // entry, ahead of its printer and payment clients.
        if (DeviceSpecificsHelper.isModelT650PCompatible()) {
            lst.add(new PsdkServiceClient(ctxt));
        }
        // Only the first matching branch of this chain runs, so a device that passes two model
        // checks gets only the clients of the earlier branch.
        if (DeviceSpecificsHelper.isModelCHD6800Compatible()) {
            lst.add(new PrinterServiceClient(ctxt));
            // CHD6800 gets its USB serial client here; the other models that need one get it from
            // the check below the chain.
            lst.add(new USBSerialServiceClient(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelPM500Compatible()) {
            lst.add(new PrinterServicePM500Client(ctxt));
            lst.add(new NfcScannerPM500Client(ctxt));
            lst.add(new Pm500Client(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelDx8000Compatible()) {
            lst.add(new PrinterServiceDX8000Client(ctxt));
            lst.add(new Dx8000Client(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelT650PCompatible()) {
            lst.add(new PrinterServiceT650PClient(ctxt));
            lst.add(new T650PClient(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelCHD7ACompatible()) {
            lst.add(new PrinterServiceChd7AClient(ctxt));
            lst.add(new TapXphoneClient(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelSunMi_P2_SECompatible()) {
            lst.add(new PrinterServiceSunMi_P3Client(ctxt));
            lst.add(new MilaviaClient(ctxt));
        }
        else if (DeviceSpecificsHelper.isModelPaxA920PCompatible()) {
            lst.add(new PrinterServiceA920PClient(ctxt));
            lst.add(new PaxA920ProServiceClient(ctxt));
        }
        // This is independent of the chain above, so it adds to whatever the chain's branch added.
        if (DeviceSpecificsHelper.isModelPM500Compatible() || DeviceSpecificsHelper.isModelCHD7ACompatible() ||
            DeviceSpecificsHelper.isModelSunMi_P3Compatible() || DeviceSpecificsHelper.isModelRockChipCompatible())
        {
            lst.add(new USBSerialServiceClient(ctxt));
        }

        // The external terminals set up in the PER screen start their payment clients.
        if (isTerminalSet(ZvtClient.DEVICE_NAME)) lst.add(new ZvtClient(ctxt));
        // Each terminal check runs on its own, so several configured terminals each add their own
        // payment client.
        if (isTerminalSet(NetsClient.NETS_DEVICE_NAME)) lst.add(new NetsClient(ctxt));
        if (isTerminalSet(PaxTerminalLanPortConfig.PAX_DEVICE_NAME)) lst.add(new PaxClient(ctxt));
        if (isTerminalSet(SolralioTerminalPortConfig.SOLRALIO_DEVICE_NAME)) {
            // The client is created before it is added so that its getCustomerSignOnTerminal
            // setting can decide on PsdkServiceClient. That client is added first, so it starts
            // before SolralioClient.
            SolralioClient solralio = new SolralioClient(ctxt);
            // The P630 protocol runs through PsdkService, which T650P has already started above.
            if (solralio.getCustomerSignOnTerminal() && !DeviceSpecificsHelper.isModelT650PCompatible()) lst.add(new PsdkServiceClient(ctxt));
            lst.add(solralio);
        }
        if (isTerminalSet(FlatPayTerminalPortConfig.FLATPAY_DEVICE_NAME)) lst.add(new FlatPayClient(ctxt));

        // From here on, the clients are added on every model, after all the model and terminal
        // clients.
        lst.add(new OperatorDisplayClient(ctxt));
        lst.add(new ServiceMonitorClient(ctxt));

        lst.add(new CloudClient(ctxt));

        lst.add(new PTMSClient(ctxt));

        lst.add(new SystemMonitorServiceClient(ctxt));

        lst.add(new BackupClient(ctxt));

        lst.add(new BizLogicMonitorServiceClient(ctxt));

        lst.add(new FtpServerServiceClient(ctxt));

        // LoginModel waits for this client to enter the default clerk.
        lst.add(new KeyboardClient(ctxt));


        // Every call builds new client objects; ServiceManager merges them into its held list
        // using contains.
        return lst;
    }

    /** True when the PER screen holds a setting for the terminal device of that name. */
    private static boolean isTerminalSet(String deviceName)
    {
        // Read again on each call, so the result reflects the PER settings at the moment getList
        // runs.
        PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        SerialPortManager manager = (SerialPortManager) SerialPortManager.getInstance();
        // getDeviceConfig never returns null: a device without a setting comes back as CONNECTION_NONE.
        return model.getDeviceConfig(manager.getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_TERMINAL, deviceName)).connectionType != DeviceConfig.ConnectionType.CONNECTION_NONE;
    }
}
