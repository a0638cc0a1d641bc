/*
 * Adjusts the parsed SAF-T objects just before they are written to XML. One pass links events to
 * the cash transactions they name, marking copied receipts and counting pro forma receipts.
 * Another pass gives each event report the shape the writer needs: five report lists that are
 * empty get a single default entry, while three empty optional sections are set to null. Both
 * methods change the passed lists in place and return nothing.
 */
package com.belvinia.ecroandroid.BizLogic.SAF_T.Report.XMLinJson_ToXML;

import com.belvinia.ecroandroid.BizLogic.SAF_T.SAFTCollection;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.CashTransaction;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.Event;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportArtGroup;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportCashSaleVat;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportOtherCorr;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPayment;
import com.belvinia.ecroandroid.BizLogic.SAF_T.Structure.Company.Location.CashRegister.Event.EventReport.ReportPriceInquiry;

import java.util.ArrayList;

public class XMLPreprocess
{
    public static void updateCashTransactionsFromEventsArray(ArrayList<CashTransaction> cashTransArr, ArrayList<Event> eventArr)
    {
        for (Event e : eventArr)
        {
            // Events without a transaction ID refer to no receipt, so both lookups are skipped for
            // them.
            if (e.transID == null)
            {
                continue;
            }

            // Both helpers run for every linked event, but each acts only when the event type
            // matches its own tag, so at most one of them changes anything.
            updateReceiptCopyNum(cashTransArr, e);
            updateReceiptProFormaNum(cashTransArr, e);
        }
    }

    public static void updateEventReportArrays(ArrayList<Event> eventArr)
    {
        for (Event e : eventArr)
        {
            if (e.eventReport == null)
            {
                continue;
            }

            // These five lists are never left empty: a blank entry is added so the element is
            // still present in the output. Lists that already hold entries are left unchanged.
            if (e.eventReport.reportOtherCorrs.reportOtherCorr.size() == 0)
            {
                e.eventReport.reportOtherCorrs.reportOtherCorr.add(new ReportOtherCorr());
            }

            if (e.eventReport.reportPriceInquiries.reportPriceInquiry.size() == 0)
            {
                e.eventReport.reportPriceInquiries.reportPriceInquiry.add(new ReportPriceInquiry());
            }

            if (e.eventReport.reportPayments.reportPayment.size() == 0)
            {
                e.eventReport.reportPayments.reportPayment.add(new ReportPayment());
            }

            if (e.eventReport.reportArtGroups.reportArtGroup.size() == 0)
            {
                e.eventReport.reportArtGroups.reportArtGroup.add(new ReportArtGroup());
            }

            if (e.eventReport.reportCashSalesVat.reportCashSaleVat.size() == 0)
            {
                e.eventReport.reportCashSalesVat.reportCashSaleVat.add(new ReportCashSaleVat());
            }

            // The reverse treatment: empty corrections, pay-ins and pay-outs drop the whole
            // section by setting it to null. Any later code on these reports must allow for null
            // here.
            if (e.eventReport.reportCorrLines.reportCorrLine.size() == 0)
            {
                e.eventReport.reportCorrLines = null;
            }

            if (e.eventReport.reportPayIns.reportPayIn.size() == 0)
            {
                e.eventReport.reportPayIns = null;
            }

            if (e.eventReport.reportPayOuts.reportPayOut.size() == 0)
            {
                e.eventReport.reportPayOuts = null;
            }
        }
    }

    private static void updateReceiptCopyNum(ArrayList<CashTransaction> cashTransArr, Event event)
    {
        // A copy-receipt event sets the copy number to 1 rather than counting, so two copy events
        // for one receipt still give 1. A transaction ID with no matching transaction is ignored.
        if (event.eventType.compareTo("COPYREC") == 0)
        {
            CashTransaction cTrans = SAFTCollection.getCollectionObjectByKey(cashTransArr, event.transID);
            if (cTrans != null)
            {
                cTrans.receiptCopyNum = 1;
            }
        }
    }

    private static void updateReceiptProFormaNum(ArrayList<CashTransaction> cashTransArr, Event event)
    {
        // Unlike copies, pro forma events are counted: three PROFORMAREC events naming transaction
        // 7 raise its pro forma number by 3.
        if (event.eventType.compareTo("PROFORMAREC") == 0)
        {
            CashTransaction cTrans = SAFTCollection.getCollectionObjectByKey(cashTransArr, event.transID);
            if (cTrans != null)
            {
                cTrans.receiptProformaNum++;
            }
        }
    }


}
