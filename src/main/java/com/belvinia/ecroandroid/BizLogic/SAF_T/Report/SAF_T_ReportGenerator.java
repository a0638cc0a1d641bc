/*
 * Builds a SAF-T cash register report whenever a fiscal report event is raised: the constructor
 * subscribes this instance to the shared monitor client, and each event copies its company and
 * machine fields into Arguments. It then writes the report for the event's date range and copies
 * it to external SD.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Report;

import com.belvinia.ecroandroid.BizLogic.SAF_T.Report.XMLinJson_ToXML.XMLinJson_ToXML;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.BizLogicMonitorServiceClientAdapter;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalReportEventData;

public class SAF_T_ReportGenerator extends BizLogicMonitorServiceClientAdapter
{
    public SAF_T_ReportGenerator()
    {
        // Registration happens once per constructed instance, so each instance created adds
        // another listener and triggers its own report per event.
        BizLogicMonitorServiceClient.getInstance().addListener(this);
    }

    @Override
    public void onFiscalReport(FiscalReportEventData fiscalReportData)
    {
        // create report here
        XMLinJson_ToXML reportGenerator = new XMLinJson_ToXML();

        // The event's machine number becomes the register ID written into the audit file's cash
        // register element.
        Arguments args = new Arguments();
        args.companyInfo.companyName = fiscalReportData.companyName;
        args.companyInfo.companyIdent = fiscalReportData.companyIdent;
        args.companyInfo.taxRegIdent = fiscalReportData.taxRegIdent;
        args.registerID = fiscalReportData.machineNumber;

        reportGenerator.storeReport(fiscalReportData.startDate, fiscalReportData.endDate, args);
        // Must come after storeReport on the same generator, because the copy uses the file name
        // and directory that storeReport records on that object.
        reportGenerator.copyLastReportToExternalSd();
    }
}
