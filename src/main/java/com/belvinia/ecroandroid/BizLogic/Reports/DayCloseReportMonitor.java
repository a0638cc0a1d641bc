/*
 * Starts the payment app's day-close administration whenever the app reports a day-close event.
 * The constructor registers the monitor with the shared ServiceMonitorClient so that events reach
 * it. Only app events named "DayCloseReport" cause any work, and only when the payment app is
 * installed; service events are ignored.
 */
package com.belvinia.ecroandroid.BizLogic.Reports;

import com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText.MiniPOSEvent;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.ServiceMonitorClient;
import com.belvinia.ecroandroid.helpers.DeviceSpecificsHelper;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.tapxphonepayment.TapXphonePaymentService;

import java.util.EventObject;

public class DayCloseReportMonitor extends BizLogicMonitorServiceClientAdapter
                                   implements ServiceMonitorClient.Listener {
//----------------------------------------------------------------------------------------
	public DayCloseReportMonitor() {
		// Each new instance adds itself as a listener, so creating two monitors would run the
		// administration twice per event.
		ServiceMonitorClient.getInstance().addListener(this);
	}
//----------------------------------------------------------------------------------------
	@Override
	public void onAppEvent(EventObject ev) {
		// Events of any other type are ignored.
		if (ev instanceof MiniPOSEvent) {

			// A String switch throws NullPointerException if the event name is null; names other
			// than "DayCloseReport" match no case and do nothing.
			switch (((MiniPOSEvent) ev).getEventName()) {
				case "DayCloseReport" : {
					// Run the TapXphone day-close administration if the payment app is installed:
					if (DeviceSpecificsHelper.isTapXphonePaymentAppInstalled(GlobalContextHelper.getContext())) {
						TapXphonePaymentService.Companion.getInstance().administration(48);
					}
				}
			}
		}
	}
//----------------------------------------------------------------------------------------
	@Override
	public void onServiceEvent(EventObject ev) {}
//----------------------------------------------------------------------------------------
}
