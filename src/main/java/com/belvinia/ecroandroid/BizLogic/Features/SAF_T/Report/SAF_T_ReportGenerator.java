/*
 * Builds the SAF-T report whenever the monitor service reports a fiscal report. Each event's
 * company fields and machine number are copied into Arguments. The report is stored for the
 * event's start-to-end period and then copied to external SD, while the reports folder stays
 * locked.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report;

import com.belvinia.androidlib.File.SharedFolderAccessor;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML.XMLinJson_ToXML;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalReportEventData;

public class SAF_T_ReportGenerator extends BizLogicMonitorServiceClientAdapter {

	public SAF_T_ReportGenerator() {
		super();
		// Registration happens in the constructor, so every instance created adds one more
		// listener and produces its own report per event.
		BizLogicMonitorServiceClient.getInstance().addListener(this);
	}

	@Override
	public void onFiscalReport(FiscalReportEventData eventData) {
		// Build and store the SAF-T report for the fiscal report's period
		XMLinJson_ToXML xmlArray = new XMLinJson_ToXML();
		Arguments arguments = new Arguments();
		arguments.companyInfo.companyName = eventData.companyName;
		arguments.companyInfo.companyIdent = eventData.companyIdent;
		arguments.companyInfo.taxRegIdent = eventData.taxRegIdent;
		arguments.registerID = eventData.machineNumber;

		// Unlocking in finally keeps the folder from staying locked when storing or copying
		// throws.
		SharedFolderAccessor.lockFolder("/SAF_T_STORAGE/SAF_T/Reports");
		try {
			xmlArray.storeReport(eventData.startDate, eventData.endDate, arguments);
			xmlArray.copyLastReportToExternalSd();
		} finally {
			SharedFolderAccessor.unlockFolder("/SAF_T_STORAGE/SAF_T/Reports");
		}
	}

}
