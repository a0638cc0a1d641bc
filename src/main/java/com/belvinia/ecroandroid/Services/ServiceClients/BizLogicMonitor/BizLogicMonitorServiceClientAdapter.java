/*
 * Implements the monitor listener with an empty body in each method and no fields, so no event
 * does anything unless a subclass overrides its method. A subclass overrides only the events it
 * needs and silently ignores the rest. Because the base does nothing, an override need not call
 * super. The callbacks come in a few shapes: transaction lifecycle hooks taking a TrnDataLine,
 * line hooks taking a specific line type such as PluLine or TaxLine, report hooks taking an
 * AmountActivity or a definition paired with its totals, and system and fiscal hooks with their
 * own event data objects.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor;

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
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ClerkTenderData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CommentLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.CustomerModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DayOpenedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DeptLineWithName;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.DrawerOpenOrClosed;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalMemoryData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalReportEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.FiscalizedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.GrandTotals;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.InDrawerData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.KeyExportData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PluLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PregeneratedQRCodeLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PriceChange;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.PriceLookUp;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.QRCodeDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportBaseData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.ReportTypeData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SubtotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.SystemStartedEventData;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TaxLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderControlLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TenderLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierDataLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TotalModifierLine;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.TrnDataLine;

/**
 * Event listener adapter with empty implementations of all listener methods.
 */
public class BizLogicMonitorServiceClientAdapter implements BizLogicMonitorServiceClient.Listener {
    /**
     * Takes no payload, unlike onBillPrinted and onTrnReceiptCopyPrinted, so an override cannot
     * tell from this call which transaction was printed.
     */
    @Override
    public void onReceiptPrinted() {
    }

    /**
     * The parameter shares its type's name, so inside an override an expression like
     * TrnDataLine.field reads the argument, because Java prefers a variable over a type with the
     * same simple name.
     */
    @Override
    public void onTableOpened(TrnDataLine TrnDataLine) {
    }

    @Override
    public void onCommentLineAdded(CommentLine commentLine) {
    }

    @Override
    public void onTransferTableFinish(TrnDataLine srcDataLine) {
    }

    /**
     * Receives the same DrawerOpenOrClosed type as onDrawerClosed, and that type holds only a
     * clerk number, so opening versus closing is known only from which method was called.
     */
    @Override
    public void onDrawerOpened(DrawerOpenOrClosed drawerOpen) {
    }

    @Override
    public void onTrnAborted(TrnDataLine trnDataLine) {
    }

    /**
     * onTrnFinished, onTrnFinishedBeforeReceiptPrint and this method are separate callbacks with
     * the same TrnDataLine parameter; overriding one does not intercept the others.
     */
    @Override
    public void onTrnFinishedAndTotalsUpdated(TrnDataLine trnDataLine) {
    }

    @Override
    public void onTrnResumed(TrnDataLine trnDataLine) {
    }

    /**
     * The adapter does no parsing: CustomEventData keeps its payload as a JSON string defaulting
     * to "{}", so an override must decode eventDataJson itself.
     */
    @Override
    public void onCustomEvent(CustomEventData customEventData) {
    }

    /**
     * Unlike the line passed to onQRCodeDataLineAdded, the line passed here has no data field; its
     * class adds nothing to QRCodeLine.
     */
    @Override
    public void onPreGeneratedQRCodeLineAdded(PregeneratedQRCodeLine pregeneratedQRCodeLine) {
    }

    @Override
    public void onTrnFinishedBeforeReceiptPrint(TrnDataLine trnDataLine) {
    }

    /**
     * ModifierLine.getAmountWithCorrectSign negates the amount for void or error-corrected lines,
     * so an override that totals modifiers gets signed values from it rather than from the raw
     * amount field.
     */
    @Override
    public void onItemModifierLineAdded(ModifierLine modifierLine) {
    }

    /**
     * Separate from onTrnSuspend, which takes the same TrnDataLine; an override of one is not
     * called for the other.
     */
    @Override
    public void onTrnSuspended(TrnDataLine trnDataLine) {
    }

    @Override
    public void onSubtotalLineAdded(SubtotalLine subtotalLine) {
    }

    @Override
    public void onCustomerModifierLineAdded(CustomerModifierLine customerModifierLine) {
    }

    @Override
    public void onClerkLogIn(Clerk clerk) {
    }

    /**
     * KeyExportData extends FiscalMemoryData with ecrSerialNumber, so one helper taking
     * FiscalMemoryData can serve both this method and onFiscalMemoryDataChanged.
     */
    @Override
    public void onFiscalMemoryKeyExport(KeyExportData keyExportData) {
    }

    /**
     * Receives only the BizLogicMonitorServiceClient.EventType and no event data, so an override
     * can branch on the kind of event but must get the contents from the typed callbacks.
     */
    @Override
    public void onBeforeEvent(BizLogicMonitorServiceClient.EventType eventType) {
    }

    @Override
    public void onTrnFinished(TrnDataLine trnDataLine) {
    }

    @Override
    public void onTaxLineAdded(TaxLine taxLine) {
    }

    @Override
    public void onSystemStarted(SystemStartedEventData systemStartedEventData) {
    }

    @Override
    public void onFiscalized(FiscalizedEventData fiscalizedEventData) {

    }

    /**
     * Not the same hook as onDrawerOpened: this one receives an Activity structure instead of
     * DrawerOpenOrClosed.
     */
    @Override
    public void onDrawerOpenPrinted(Activity activity) {
    }

    /**
     * Like onReportTaxPrinted, onReportTenderPrinted and onModifierPrinted, this passes the
     * configured object and its matching totals type as two separate arguments.
     */
    @Override
    public void onReportDeptPrinted(Dept dept, DeptTotals deptTotals) {
    }

    @Override
    public void onFiscalReport(FiscalReportEventData fiscalReportEventData) {

    }

    /**
     * onTrnStarting and onTrnStarted are distinct callbacks sharing TrnDataLine; an override of
     * one is not invoked for the other.
     */
    @Override
    public void onTrnStarting(TrnDataLine trnDataLine) {
    }

    @Override
    public void onReportTaxPrinted(Tax tax, TaxTotals taxTotals) {
    }

    @Override
    public void onInDrawerPrinted(InDrawerData inDrawerData) {
    }

    @Override
    public void onCustomerLineAdded(CustomerLine customerLine) {
    }

    @Override
    public void onGrandTotalsPrinted(GrandTotals grandTotals) {
    }

    @Override
    public void onIamAlive() {
    }

    /**
     * This and the other report hooks taking AmountActivity share one payload type, so a subclass
     * can route them to a common helper, yet each event still arrives only through its own method.
     */
    @Override
    public void onRefundsPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onReportTrnReceiptCopiesPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onBillPrinted(TrnDataLine trnDataLine) {
    }

    @Override
    public void onReportTrainingModeReceiptsTotalsPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onTenderLineAdded(TenderLine tenderLine) {
    }

    @Override
    public void onReportNetoSalesPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onClerkLogOut(Clerk clerk) {
    }

    /**
     * Unlike the other report pairs, the first argument is a ClerkTenderData holding only clerk
     * and tender numbers, not a Tender object.
     */
    @Override
    public void onReportClerkTenderPrinted(ClerkTenderData clerkTenderData, TenderTotals tenderTotals) {
    }

    @Override
    public void onTrnStarted(TrnDataLine trnDataLine) {
    }

    @Override
    public void onReportTenderPrinted(Tender tender, TenderTotals tenderTotals) {

    }

    @Override
    public void onCancelledTransactionsPrinted(AmountActivity amountActivity) {
    }

    /**
     * DeptLineWithName extends DeptLine yet has its own callback, onDeptLineWithNameAdded;
     * overriding this method alone does not hook that one.
     */
    @Override
    public void onDeptLineAdded(DeptLine deptLine) {
    }

    /**
     * onReportStarted and onReportFinished both take ReportTypeData, while onReportDataPrinted
     * takes its subclass ReportBaseData, so a handler typed on ReportTypeData fits all three.
     */
    @Override
    public void onReportStarted(ReportTypeData reportTypeData) {
    }

    @Override
    public void onModifierPrinted(Modifier modifier, ModifierTotals modifierTotals) {
    }

    @Override
    public void onReportDataPrinted(ReportBaseData reportBaseData) {
    }

    @Override
    public void onPriceChange(PriceChange priceChange) {
    }

    @Override
    public void onErrorCorrectionsPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onReportPositiveSalesPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onFiscalMemoryDataChanged(FiscalMemoryData fiscalMemoryDataChanged) {
    }

    @Override
    public void onReportNegativeTransactionsPrinted(AmountActivity amountActivity) {
    }

    /**
     * Shares TenderControlLine with onReceiveOnAccountLineAdded; the two movements are told apart
     * only by which method fires.
     */
    @Override
    public void onPaidOutLineAdded(TenderControlLine tenderControlLine) {
    }

    @Override
    public void onTrnReceiptCopyPrinted(TrnDataLine trnDataLine) {
    }

    @Override
    public void onPriceLookUp(PriceLookUp priceLookUp) {
    }

    @Override
    public void onTrnSuspend(TrnDataLine trnDataLine) {
    }

    @Override
    public void onDayOpened(DayOpenedEventData dayOpenedEventData) {
    }

    @Override
    public void onSubtotalModifierLineAdded(SubtotalModifierLine subtotalModifierLine) {
    }

    @Override
    public void onPluLineAdded(PluLine pluLine) {
    }

    @Override
    public void onDrawerClosed(DrawerOpenOrClosed drawerClosed) {
    }

    /**
     * Takes no arguments, so an override that needs the event type has to keep it itself, for
     * example from onBeforeEvent; the adapter stores nothing.
     */
    @Override
    public void onAfterEvent() {
    }

    @Override
    public void onQRCodeDataLineAdded(QRCodeDataLine qrCodeDataLine) {
    }

    @Override
    public void onTotalModifierLineAdded(TotalModifierLine totalModifierLine) {
    }

    @Override
    public void onDeptLineWithNameAdded(DeptLineWithName deptLineWithName) {
    }

    @Override
    public void onReportTipTotalsPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onPaidOutPrinted(AmountActivity amountActivity) {
    }

    /**
     * As in onTableOpened, the parameter name hides the type name inside this method, so
     * TotalModifierDataLine.x refers to the argument.
     */
    @Override
    public void onTotalModifierDataLineAdded(TotalModifierDataLine TotalModifierDataLine) {
    }

    @Override
    public void onReportBillTotalsPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onReportNegativeSalesPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onDataLineAdded(TrnDataLine trnDataLine) {
    }

    @Override
    public void onReceivedOnAccountPrinted(AmountActivity amountActivity) {
    }

    @Override
    public void onReceiveOnAccountLineAdded(TenderControlLine tenderControlLine) {
    }

    @Override
    public void onReportFinished(ReportTypeData reportTypeData) {
    }
}
