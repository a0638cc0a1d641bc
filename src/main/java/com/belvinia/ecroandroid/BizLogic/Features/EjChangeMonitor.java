/*
 * Passes each receipt-printed notification from the biz-logic monitor on to the on-screen EJ
 * viewer, so the viewer refreshes after every printed receipt.
 */
package com.belvinia.ecroandroid.BizLogic.Features;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.OnScreenEjViewer;

// Notifies the on-screen EJ viewer when a receipt has been printed
public class EjChangeMonitor extends BizLogicMonitorServiceClientAdapter {
    /**
     * Registering in the constructor means an instance gets callbacks as soon as it exists.
     */
    public EjChangeMonitor() {
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onReceiptPrinted() // from BizLogicMonitorServiceClientAdapter
    {
        OnScreenEjViewer.getInstance().onEjWasUpdated();
    }
}
