/*
 * Prepares collected SAF-T data before it is turned into XML. Events that carry a transaction ID
 * mark the matching cash transactions as copy or pro-forma receipts. Each event report is then
 * normalized: some empty lists get one default element, and other empty sections are replaced by
 * null. Both methods change the passed objects in place and return nothing.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Report.XMLinJson_ToXML;

import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.SAFTCollection;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportArtGroup;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCashSaleVat;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportEmpPayment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportOtherCorr;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayment;
import com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPriceInquiry;

import java.util.ArrayList;

public class XMLPreprocess {

    /**
     * Only events tied to a transaction can affect one, so events with a null transID are skipped.
     */
    public static void updateCashTransactionsFromEventsArray(ArrayList<CashTransaction> cashTransactions, ArrayList<Event> events) {

        for (Event event : events)
        {
            if (event.transID == null)
                continue;

            updateReceiptCopyNum(cashTransactions, event);
            updateReceiptProFormaNum(cashTransactions, event);
        }
    }

    private static void updateReceiptCopyNum(final ArrayList<CashTransaction> cashTransactions, final Event event) {
        // Copy events set the count to 1 instead of adding to it, so three COPYREC events for one
        // transaction still leave receiptCopyNum at 1.
        if (event.eventType.compareTo("COPYREC") == 0)
        {
            // An event whose transID matches no collected transaction is ignored.
            CashTransaction cashTransaction = SAFTCollection.getCollectionObjectByKey(cashTransactions, event.transID);
            if (cashTransaction != null)
                cashTransaction.receiptCopyNum = 1;
        }
    }

    private static void updateReceiptProFormaNum(final ArrayList<CashTransaction> cashTransactions, final Event event) {
        // Pro-forma events add to the count, so three PROFORMAREC events for one transaction raise
        // receiptProformaNum by 3.
        if (event.eventType.compareTo("PROFORMAREC") == 0)
        {
            CashTransaction cashTransaction = SAFTCollection.getCollectionObjectByKey(cashTransactions, event.transID);
            if (cashTransaction != null)
                cashTransaction.receiptProformaNum++;
        }
    }

    public static void updateEventReportArrays(ArrayList<Event> events) {

        for (Event event : events)
        {
            if(event.eventReport == null)
                continue;

            // These six lists are never left empty: an empty one gets a single default-constructed
            // element.
            if(event.eventReport.reportOtherCorrs.reportOtherCorr.size() == 0)
                event.eventReport.reportOtherCorrs.reportOtherCorr.add(new ReportOtherCorr());

            if(event.eventReport.reportPriceInquiries.reportPriceInquiry.size() == 0)
                event.eventReport.reportPriceInquiries.reportPriceInquiry.add(new ReportPriceInquiry());

            if(event.eventReport.reportPayments.reportPayment.size() == 0)
                event.eventReport.reportPayments.reportPayment.add(new ReportPayment());

            if(event.eventReport.reportEmpPayments.reportEmpPayment.size() == 0)
                event.eventReport.reportEmpPayments.reportEmpPayment.add(new ReportEmpPayment());

            if(event.eventReport.reportArtGroups.reportArtGroup.size() == 0)
                event.eventReport.reportArtGroups.reportArtGroup.add(new ReportArtGroup());

            if(event.eventReport.reportCashSalesVat.reportCashSaleVat.size() == 0)
                event.eventReport.reportCashSalesVat.reportCashSaleVat.add(new ReportCashSaleVat());

            // These three sections are handled the opposite way: when empty, the whole container
            // is set to null rather than filled, so later code must allow for null here.
            if(event.eventReport.reportCorrLines.reportCorrLine.size() == 0)
                event.eventReport.reportCorrLines = null;

            if(event.eventReport.reportPayIns.reportPayIn.size() == 0)
                event.eventReport.reportPayIns = null;

            if(event.eventReport.reportPayOuts.reportPayOut.size() == 0)
                event.eventReport.reportPayOuts = null;
        }
    }
}
