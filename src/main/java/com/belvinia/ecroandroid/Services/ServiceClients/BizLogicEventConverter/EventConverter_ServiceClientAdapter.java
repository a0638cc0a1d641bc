/*
 * Gives every callback of EventConverter_ServiceClient.Listener an empty body, so a subclass can
 * extend this class and override only the events it cares about. An event whose callback is not
 * overridden is dropped without effect. The arguments are the payload classes from the EventData
 * package and from DataObjects and ReportDataObjects. The adapter holds no state and imposes no
 * order of calls itself.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter;

import com.belvinia.ecroandroid.DataObjects.Clerk;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.DataObjects.Structures.Activity;
import com.belvinia.ecroandroid.DataObjects.Structures.AmountActivity;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.ReportDataObjects.DeptTotals;
import com.belvinia.ecroandroid.ReportDataObjects.ModifierTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TaxTotals;
import com.belvinia.ecroandroid.ReportDataObjects.TenderTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.CommentLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.CustomerLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.CustomerModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.DayOpenedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.DeptLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.DeptLineWithName;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.DrawerOpenOrClosed;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.FiscalMemoryData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.FiscalReportEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.FiscalizedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.GrandTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.KeyExportData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.ModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.PluLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.PregeneratedQRCodeLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.PriceChange;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.PriceLookUp;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.ReportBaseData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.ReportTypeData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.SubtotalLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.SubtotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.SystemStartedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TaxLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TenderControlLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TenderLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TotalModifierDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.TrnDataLine;

// Пустая реализация слушателя: наследники переопределяют только нужные события
public class EventConverter_ServiceClientAdapter implements EventConverter_ServiceClient.Listener {

    /**
     * Does nothing and gets no argument. Unlike onBeforeEvent, an override here is not told which
     * kind of event it concerns.
     */
    @Override
    public void onAfterEvent() {

    }

    /**
     * Does nothing. Because it receives an EventConverter_ServiceClient.EventType, an override can
     * switch on the event kind in one place instead of overriding each typed callback.
     */
    @Override
    public void onBeforeEvent(EventConverter_ServiceClient.EventType eventType) {

    }

    /**
     * Does nothing. In SystemStartedEventData, fiscalMemoryData has no initializer, so an override
     * should allow for it being null.
     */
    @Override
    public void onSystemStarted(SystemStartedEventData systemStartedEventData) {

    }

    /**
     * Does nothing. DayOpenedEventData.taxArray has no initializer, so an override should check it
     * for null before iterating.
     */
    @Override
    public void onDayOpened(DayOpenedEventData dayOpenedEventData) {

    }

    /**
     * Does nothing. The payload holds only clerkNumber and is the same type onDrawerOpened
     * receives, so only the callback chosen tells open from closed.
     */
    @Override
    public void onDrawerClosed(DrawerOpenOrClosed drawerOpenOrClosed) {

    }

    /**
     * Does nothing. It receives a generic Activity rather than the DrawerOpenOrClosed that
     * onDrawerOpened gets.
     */
    @Override
    public void onDrawerOpenPrinted(Activity activity) {

    }

    @Override
    public void onDrawerOpened(DrawerOpenOrClosed drawerOpenOrClosed) {

    }

    @Override
    public void onClerkLogIn(Clerk clerk) {

    }

    @Override
    public void onClerkLogOut(Clerk clerk) {

    }

    /**
     * Does nothing. This and the other transaction callbacks, plus onBillPrinted, all receive a
     * TrnDataLine, so the callback itself tells the stages apart.
     */
    @Override
    public void onTrnStarted(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTrnAborted(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTrnSuspended(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTrnResumed(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTrnFinished(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTrnReceiptCopyPrinted(TrnDataLine trnDataLine) {

    }

    @Override
    public void onDataLineAdded(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTaxLineAdded(TaxLine taxLine) {

    }

    @Override
    public void onCommentLineAdded(CommentLine commentLine) {

    }

    @Override
    public void onDeptLineAdded(DeptLine deptLine) {

    }

    /**
     * Does nothing. DeptLineWithName extends DeptLine, so an override can pass its argument to the
     * same code that handles onDeptLineAdded.
     */
    @Override
    public void onDeptLineWithNameAdded(DeptLineWithName deptLineWithName) {

    }

    /**
     * Does nothing. A PluLine carries both the Dept and the Plu on top of the SaleReturnLine
     * fields.
     */
    @Override
    public void onPluLineAdded(PluLine pluLine) {

    }

    @Override
    public void onPriceChange(PriceChange priceChange) {

    }

    @Override
    public void onPriceLookUp(PriceLookUp priceLookUp) {

    }

    @Override
    public void onSubtotalLineAdded(SubtotalLine subtotalLine) {

    }

    @Override
    public void onTenderLineAdded(TenderLine tenderLine) {

    }

    @Override
    public void onTotalModifierDataLineAdded(TotalModifierDataLine totalModifierDataLine) {

    }

    /**
     * Does nothing. PregeneratedQRCodeLine adds no fields, so the call itself is the only
     * information.
     */
    @Override
    public void onPregeneratedQRCodeLineAdded(PregeneratedQRCodeLine pregeneratedQRCodeLine) {

    }

    @Override
    public void onItemModifierLineAdded(ModifierLine modifierLine) {

    }

    /**
     * Does nothing. SubtotalModifierLine extends ModifierLine and adds affectedAmount and
     * autoAddSubtotalLine.
     */
    @Override
    public void onSubtotalModifierLineAdded(SubtotalModifierLine subtotalModifierLine) {

    }

    /**
     * Does nothing. CustomerModifierLine extends TotalModifierLine, adding only customerNumber.
     */
    @Override
    public void onCustomerModifierLineAdded(CustomerModifierLine customerModifierLine) {

    }

    @Override
    public void onBillPrinted(TrnDataLine trnDataLine) {

    }

    @Override
    public void onTotalModifierLineAdded(TotalModifierLine totalModifierLine) {

    }

    @Override
    public void onCustomerLineAdded(CustomerLine customerLine) {

    }

    @Override
    public void onPaidOutPrinted(AmountActivity amountActivity) {

    }

    /**
     * Does nothing. The TenderControlLine count field is package-private, so an override outside
     * the EventData package cannot read it.
     */
    @Override
    public void onPaidOutLineAdded(TenderControlLine tenderControlLine) {

    }

    @Override
    public void onRefundsPrinted(AmountActivity amountActivity) {

    }

    @Override
    public void onErrorCorrectionsPrinted(AmountActivity amountActivity) {

    }

    /**
     * Does nothing. It receives the same TenderControlLine type as onPaidOutLineAdded, and
     * raPoNumber holds the entry's number.
     */
    @Override
    public void onReceiveOnAccountLineAdded(TenderControlLine tenderControlLine) {

    }

    @Override
    public void onCacelledTransactionsPrinted(AmountActivity amountActivity) {

    }

    @Override
    public void onReportTrnReceiptCopiesPrinted(AmountActivity amountActivity) {

    }

    @Override
    public void onReceivedOnAccountPrinted(AmountActivity amountActivity) {

    }

    @Override
    public void onReportBillTotalsPrinted(AmountActivity amountActivity) {

    }

    /**
     * Does nothing. Both grossTotal and netoTotal start at zero when the producer leaves them
     * unset.
     */
    @Override
    public void onGrandTotalsPrinted(GrandTotals grandTotals) {

    }

    @Override
    public void onReportNetoSalesPrinted(AmountActivity amountActivity) {

    }

    @Override
    public void onIamAlive() {

    }

    @Override
    public void onFiscalMemoryDataChanged(FiscalMemoryData fiscalMemoryData) {

    }

    @Override
    public void onFiscalized(FiscalizedEventData fiscalizedEventData) {

    }

    @Override
    public void onFiscalReport(FiscalReportEventData fiscalReportEventData) {

    }

    /**
     * Does nothing. KeyExportData extends FiscalMemoryData, so the signing key fields arrive
     * alongside ecrSerialNumber.
     */
    @Override
    public void onFiscalMemoryKeyExport(KeyExportData keyExportData) {

    }

    @Override
    public void onModifierPrinted(Modifier modifier, ModifierTotals modifierTotals) {

    }

    /**
     * Does nothing. The report callbacks in this group each pair a configuration object with its
     * accumulated totals.
     */
    @Override
    public void onReportDeptPrinted(Dept dept, DeptTotals deptTotals) {

    }

    @Override
    public void onReportTaxPrinted(Tax tax, TaxTotals taxTotals) {

    }

    @Override
    public void onReportTenderPrinted(Tender tender, TenderTotals tenderTotals) {

    }

    /**
     * Does nothing. ReportBaseData extends ReportTypeData, so this argument also carries
     * reportType and reportMode.
     */
    @Override
    public void onReportDataPrinted(ReportBaseData reportBaseData) {

    }

    @Override
    public void onReportStarted(ReportTypeData reportTypeData) {

    }

    @Override
    public void onReportFinished(ReportTypeData reportTypeData) {

    }
}
