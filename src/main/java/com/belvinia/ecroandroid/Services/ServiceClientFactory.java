/*
 * Builds the lists of modules that the service client manager registers and starts, creating fresh
 * instances bound to the given context on each call. One list holds the TCP server and TCP client
 * modules. The other holds device-related modules, some of which are added only on particular
 * hardware.
 */
package com.belvinia.ecroandroid.Services;

import android.content.Context;
import android.os.Build;

import com.belvinia.androidlib.modules.Module;
import com.belvinia.ecroandroid.Services.ServiceClients.BackupClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.KeyboardServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TcpClientServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.TcpServerServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.SystemMonitoringServiceClient;

import java.util.ArrayList;

public class ServiceClientFactory
	{

	public static ArrayList<Module> createTcpClients(Context context)
		{
		ArrayList<Module> clients = new ArrayList<Module>();
		clients.add(new TcpServerServiceClient(context));
		clients.add(new TcpClientServiceClient(context));
		return clients;
		}


	public static ArrayList<Module> createDeviceClients(Context context)
		{
		ArrayList<Module> clients = new ArrayList<Module>();
		// The printer client is added only when the device name equals CHDROID, ignoring case.
		if (Build.DEVICE.compareToIgnoreCase("CHDROID") == 0)
			{
			clients.add(new PrinterServiceClient(context));
			}
		// The on-screen printer handler is added only when the device check reports an on-screen
		// device.
		if(com.belvinia.ecroandroid.ui.grid.OnScreenPrinter.DeviceChecks.isOnScreenDevice())
			{
			clients.add(new com.belvinia.ecroandroid.ui.grid.OnScreenPrinter.OnScreenPrinterHandler(context));
			}
		// The remaining six modules are added on every device, in this fixed order, after any
		// hardware-specific ones.
		clients.add(new com.belvinia.ecroandroid.ui.grid.OperatorDisplay.OperatorDisplayController(context));
		clients.add(new com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClientManager(context));
		clients.add(new SystemMonitoringServiceClient(context));
		clients.add(new BackupClient(context));
		clients.add(new BizLogicMonitorServiceClient(context));
		clients.add(new KeyboardServiceClient(context));
        return clients;
		}
	}
