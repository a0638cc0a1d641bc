/*
 * Binds to BizLogicMonitorService and registers itself as that service's listener, so each
 * BizLogicEvent the service raises arrives in onBizLogicEvent. There the action name picks a data
 * class, and Gson turns the JSON in arg1 into one object, or two for a few report actions. The
 * object is handed to every registered Listener in registration order. Each listener first gets
 * onBeforeEvent with the matching EventType and then the typed callback, and once the switch is
 * done every listener gets onAfterEvent. start binds, stop unregisters and unbinds, and a static
 * weak reference keeps the most recently constructed client reachable through getInstance.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvinia.androidlib.Interfaces.ServiceClient;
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
import com.belvinia.ecroandroid.Services.BizLogicMonitorService;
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
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts on two sides: as ServiceClient it is driven through start and stop, and as
 * BizLogicMonitorService.Listener it receives raw events once onServiceConnected has registered
 * it. Listeners added here only hear events after that registration, and stop stops the flow.
 */
public class EventConverter_ServiceClient extends ServiceClient implements BizLogicMonitorService.Listener{

    /**
     * Implementers must provide every method, because none has a default body. For one event, a
     * listener's onBeforeEvent is always called right before its typed callback. onAfterEvent
     * comes only after all listeners have had both.
     */
    public interface Listener {
        /**
         * Called once per listener for every recognised action, always before that listener's
         * typed callback. The argument names which callback follows. For an unrecognised action it
         * is not called at all.
         */
        public void onBeforeEvent(EventType eventType);
        /**
         * Called once per listener after each event, including actions that matched no case. It
         * runs only after every listener has had its typed callback, so it can close work started
         * in onBeforeEvent.
         */
        public void onAfterEvent();
        /**
         * Takes no data: arg1 of this event is never read.
         */
        public void onIamAlive();                                                   //String-"IamAlive",
        public void onSystemStarted(SystemStartedEventData systemStartedEventData); //String-"SystemStarted",
        public void onFiscalized(FiscalizedEventData fiscalizedEventData);          //String-"Fiscalized",
        public void onFiscalMemoryDataChanged(FiscalMemoryData fiscalMemoryData);   //String-"FiscalMemoryDataChanged",
        public void onFiscalMemoryKeyExport(KeyExportData keyExportData);           //String-"FiscalMemoryKeyExport",
        public void onFiscalReport(FiscalReportEventData fiscalReportEventData);    //String-"FiscalReport",
        public void onDayOpened(DayOpenedEventData dayOpenedEventData);             //String-"DayOpened",
        /**
         * onClerkLogIn and onClerkLogOut both receive a Clerk parsed from arg1. Only the callback
         * tells login from logout.
         */
        public void onClerkLogIn(Clerk clerk);                                      //<Clerk>,                     "ClerkLogIn"
        public void onClerkLogOut(Clerk clerk);                                     //<Clerk>,                     "ClerkLogOut"
        /**
         * Opening and closing the drawer share the DrawerOpenOrClosed type, so the callback chosen
         * is the only sign of the direction.
         */
        public void onDrawerOpened(DrawerOpenOrClosed drawerOpenOrClosed);          //<DrawerOpenOrClosed>,                     "DrawerOpened"
        public void onDrawerClosed(DrawerOpenOrClosed drawerOpenOrClosed);          //<DrawerOpenOrClosed>,                     "DrawerClosed"
        public void onPriceLookUp(PriceLookUp priceLookUp);                         //PriceLookUp,                 "PriceLookUp",
        /**
         * Eight actions deliver a TrnDataLine: this one and the next six callbacks, plus
         * onDataLineAdded. The object passed is the same instance for every listener of one event,
         * so changes one listener makes are seen by the later ones.
         */
        public void onTrnStarted(TrnDataLine trnDataLine);                          //<TrnDataLine>,               "TrnStarted",
        public void onTrnFinished(TrnDataLine trnDataLine);                         //<TrnDataLine>,               "TrnFinished",
        public void onTrnSuspended(TrnDataLine trnDataLine);                        //<TrnDataLine>,               "TrnSuspended",
        public void onTrnResumed(TrnDataLine trnDataLine);                          //<TrnDataLine>,               "TrnResumed",
        public void onTrnAborted(TrnDataLine trnDataLine);                          //<TrnDataLine>,               "TrnAborted",
        public void onTrnReceiptCopyPrinted(TrnDataLine trnDataLine);               //<TrnDataLine>,               "TrnReceiptCopyPrinted",
        public void onBillPrinted(TrnDataLine trnDataLine);                         //<TrnDataLine>,                "BillPrinted",
        public void onDataLineAdded(TrnDataLine trnDataLine);                       //<TrnDataLine>,               "DataLineAdded",
        /**
         * The line callbacks from here to onPriceChange each receive their own data class, except
         * the two TenderControlLine callbacks.
         */
        public void onDeptLineAdded(DeptLine deptLine);                             //<DeptLine>,                  "DeptLineAdded",
        public void onDeptLineWithNameAdded(DeptLineWithName dept);                 //<DeptLineWithName>,          "DeptLineWithNameAdded"
        public void onPluLineAdded(PluLine plu);                                    //<PluLine>,                   "PluLineAdded",
        public void onItemModifierLineAdded(ModifierLine mod);                      //<ModifierLine>,              "ItemModifierLineAdded"
        public void onSubtotalModifierLineAdded(SubtotalModifierLine smod);         //<SubtotalModifierLine>,      "SubtotalModifierLineAdded"
        public void onCustomerModifierLineAdded(CustomerModifierLine cmod);         //<CustomerModifierLine>,      "CustomerModifierLineAdded",
        public void onTotalModifierLineAdded(TotalModifierLine tmod);               //<TotalModifierLine>,         "TotalModifierLineAdded",
        public void onSubtotalLineAdded(SubtotalLine subtotal);                     //<SubtotalLine>,              "SubtotalLineAdded",
        public void onTenderLineAdded(TenderLine tender);                           //<TenderLine>,                "TenderLineAdded",
        public void onCommentLineAdded(CommentLine commentLine);                    //<CommentLine>,               "CommentLineAdded",
        /**
         * onReceiveOnAccountLineAdded and onPaidOutLineAdded share TenderControlLine. The callback
         * is what separates the two kinds of line.
         */
        public void onReceiveOnAccountLineAdded(TenderControlLine receiveOnAccount);                     //<TenderControlLine>,         "ReceiveOnAccountLineAdded",
        public void onPaidOutLineAdded(TenderControlLine paidOut);                          //<TenderControlLine>,         "PaidOutLineAdded",
        public void onCustomerLineAdded(CustomerLine customerLine);                 //<CustomerLine>,              "CustomerLineAdded"
        public void onTaxLineAdded(TaxLine taxLine);                                //<TaxLine>,                   "TaxLineAdded",
        public void onPregeneratedQRCodeLineAdded(PregeneratedQRCodeLine qrLine);   //<PregeneratedQRCodeLine>,   "PregeneratedQRCodeLineAdded",
        public void onTotalModifierDataLineAdded(TotalModifierDataLine tmodLine);   //<TotalModifierDataLine>,   "TotalModifierDataLineAdded",
        public void onPriceChange(PriceChange priceChange);                         //<PriceChange>,               "PriceChange",
        /**
         * ReportStarted and ReportFinished both deliver a ReportTypeData parsed from arg1, so a
         * listener can pair the start and end of one report through it.
         */
        public void onReportStarted(ReportTypeData reportType);                     //<ReportTypeData>"ReportStarted"
        public void onReportDataPrinted(ReportBaseData reportBaseData);             //<ReportBaseData>"ReportDataPrinted"
        public void onReportFinished(ReportTypeData reportType);                    //<ReportTypeData>"ReportFinished"
        /**
         * Both arguments are built from the same arg1 JSON, one parse per type, so each carries
         * only the fields its own class declares.
         */
        public void onReportTenderPrinted(Tender tender, TenderTotals tenderData);  //<Tender><TenderTotals>"TenderPrinted"
        public void onReportDeptPrinted(Dept dept, DeptTotals deptData);            //<Dept><DeptTotals>"DeptPrinted"
        public void onReportTaxPrinted(Tax tax, TaxTotals taxData);                 //<Tax><TaxTotals>"TaxPrinted"
        public void onReportNetoSalesPrinted(AmountActivity netoSales);             //<AmountActivity>"NetoSalesPrinted"
        /**
         * This is the one report callback whose data type is Activity rather than AmountActivity.
         * Its EventType constant, onReportDrawerOpenPrinted, carries a Report prefix that the
         * callback name lacks.
         */
        public void onDrawerOpenPrinted(Activity drawerOpen);                       //<Activity>"DrawerOpenPrinted"
        public void onRefundsPrinted(AmountActivity refounds);                      //<AmountActivity>"RefundsPrinted"
        /**
         * Reached by the action "CanceledTransactionsPrinted", whose spelling differs from this
         * callback and from its EventType constant, so a text search for one will not find the
         * others.
         */
        public void onCacelledTransactionsPrinted(AmountActivity cacelled);         //<AmountActivity>"CanceledTransactionsPrinted"
        public void onErrorCorrectionsPrinted(AmountActivity errorCorrection);      //<AmountActivity>"ErrorCorrectionPrinted"
        public void onPaidOutPrinted(AmountActivity paidOut);                       //<AmountActivity>"PaidOutPrinted"
        public void onReceivedOnAccountPrinted(AmountActivity receivedOnAccount);   //<AmountActivity>"ReceivedOnAccountPrinted"
        public void onGrandTotalsPrinted(GrandTotals grandTotals);                  //<GrandTotals>"GrandTotalsPrinted"
        /**
         * Like the tender, dept and tax callbacks, it receives two objects parsed separately from
         * the same arg1 JSON.
         */
        public void onModifierPrinted(Modifier modifier, ModifierTotals modifierData);//<Modifier><ModifierTotals>"ModifierPrinted"
        public void onReportTrnReceiptCopiesPrinted(AmountActivity trnReceiptCopies);//<AmountActivity>"TrnReceiptCopiesPrinted"
        public void onReportBillTotalsPrinted(AmountActivity billTotals);           //<AmountActivity>"BillTotalsPrinted"
    }

    // druh udalosti predavany do Listener.onBeforeEvent
    public enum EventType {
        /**
         * Each constant is passed to onBeforeEvent by exactly one case of onBizLogicEvent, and
         * none is used for the default case. A new action needs a constant here, a Listener method
         * and a case in the switch, kept in step by hand.
         */
        onIamAlive,
        onSystemStarted,
        onFiscalized,
        onFiscalMemoryDataChanged,
        onFiscalMemoryKeyExport,
        onFiscalReport,
        onDayOpened,

        /**
         * Clerk and drawer events. Their constants match their callback names.
         */
        onClerkLogIn,
        onClerkLogOut,
        onDrawerOpened,
        onDrawerClosed,

        onPriceLookUp,

        /**
         * Transaction lifecycle events. All of them carry a TrnDataLine.
         */
        onTrnStarted,
        onTrnFinished,
        onTrnSuspended,
        onTrnResumed,
        onTrnAborted,
        onTrnReceiptCopyPrinted,
        onBillPrinted,

        /**
         * Receipt line events. Each is tied to exactly one "...Added" action string.
         */
        onDataLineAdded,
        onDeptLineAdded,
        onDeptLineWithNameAdded,
        onPluLineAdded,
        onItemModifierLineAdded,
        onSubtotalModifierLineAdded,
        onCustomerModifierLineAdded,
        onTotalModifierLineAdded,
        onSubtotalLineAdded,
        onTenderLineAdded,
        onCommentLineAdded,
        onReceiveOnAccountLineAdded,
        onPaidOutLineAdded,
        onCustomerLineAdded,
        onTaxLineAdded,
        onPregeneratedQRCodeLineAdded,
        onTotalModifierDataLineAdded,
        onPriceChange,

        /**
         * Report constants. From onReportDrawerOpenPrinted on, the names start with onReport,
         * while the matching Listener methods mostly do not and the action strings have neither
         * prefix. The switch is the only place that links the three.
         */
        onReportStarted,
        onReportDataPrinted,
        onReportFinished,
        onReportTenderPrinted,
        onReportDeptPrinted,
        onReportTaxPrinted,
        onReportNetoSalesPrinted,
        onReportDrawerOpenPrinted,
        onReportRefundsPrinted,
        /**
         * Spelled as it stands. The action string that selects it is
         * "CanceledTransactionsPrinted".
         */
        onReportCacelledTransactionsPrinted ,
        onReportErrorCorrectionsPrinted,
        onReportPaidOutPrinted,
        onReportReceivedOnAccountPrinted,
        onReportGrandTotalsPrinted,
        onReportModifierPrinted,
        onReportTrnReceiptCopiesPrinted,
        onReportBillTotalsPrinted
    }

    /**
     * Held weakly so that this static field does not keep a client and its Context alive. Starting
     * with a reference to null means getInstance returns null, rather than throwing, until a
     * client has been constructed, and again once the last one has been collected.
     */
    private static WeakReference<EventConverter_ServiceClient> mInstance = new WeakReference<EventConverter_ServiceClient>(null); /// posledni vytvorena instance, viz getInstance()

    /**
     * start and stop both use this Context, so binding and unbinding go through the same one.
     * getContext also returns it.
     */
    private Context mContext;

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or stop. stop uses
     * it to decide whether to unregister from the service.
     */
    private BizLogicMonitorService mService;

    /**
     * Holds what bindService returned. stop unbinds only when it is true, so a failed bind is
     * never unbound.
     */
    private boolean mBound;

    /**
     * Callbacks run in the order listeners were added. The list is iterated with for-each during
     * dispatch, so adding or removing a listener from inside a callback makes the ArrayList
     * iterator throw ConcurrentModificationException.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    /**
     * Construction does not bind: no events arrive until start is called and the connection
     * completes. Every new client replaces the static reference, so getInstance returns only the
     * latest one.
     */
    public EventConverter_ServiceClient(Context context) {
        super(context);
        mContext = context;
        mInstance = new WeakReference<EventConverter_ServiceClient>(this);
    }

    /**
     * May return null. Callers must check, because the reference is weak and is empty before the
     * first construction.
     */
    public static EventConverter_ServiceClient getInstance() {
        return mInstance.get();
    }

    /**
     * Events are delivered only through this connection: onServiceConnected registers the client
     * with the service, and stop and onServiceDisconnected drop the service reference.
     */
    private ServiceConnection mConnection = new ServiceConnection() { // mostek k BizLogicMonitorService
        // After this registration the service calls onBizLogicEvent for each event. Until then,
        // listeners already in mListeners receive nothing.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an ECROClientService.ECROClientBinder whose getService() returns
            // the BizLogicMonitorService, otherwise these casts throw ClassCastException. Android
            // calls this on the main thread.
            mService = (BizLogicMonitorService) ((ECROClientService.ECROClientBinder) service).getService();
            mService.addListener(EventConverter_ServiceClient.this); // zaregistruje tuto tridu pro prijem udalosti
        }

        // If the connection is later re-established, onServiceConnected runs again, stores the new
        // service object and registers this client with it once more.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped and the listeners stay registered. A later stop still
            // calls unbindService.
            mService = null;
        }
    };

    /**
     * No duplicate check is made: adding the same listener twice makes it receive every callback
     * twice per event. Listeners may be added before start.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns the Context given to the constructor, the one used for binding.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * If fromJson throws, or the action is null, the method exits before any callback for this
     * event and before onAfterEvent. Likewise, an exception from a listener skips every listener
     * after it, and onAfterEvent too.
     */
    @Override
    public void onBizLogicEvent(BizLogicEvent bizEvent) {  // rozparsuje data udalosti podle jejiho jmena a preda je listenerum

        // A new Gson is built for every event, so no parser state is carried from one event to the
        // next. Every Date field in any payload must follow this day.month.year hour:minute:second
        // pattern, or parsing fails.
        GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss");
        // Any field typed Modifier.Type, in any of the data classes below, is read through
        // Modifier.Type.Deserializer instead of Gson's default handling.
        gsonBuilder.registerTypeAdapter(Modifier.Type.class, new Modifier.Type.Deserializer());

        Gson gson = gsonBuilder.create();

        // A switch on a String compares with equals, so matching is exact and case-sensitive. A
        // null action makes the switch throw NullPointerException. A name that matches no case
        // goes to default.
        switch (bizEvent.getAction()) {
            // Nothing is parsed: arg1 is ignored for this action.
            case "IamAlive":
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onIamAlive);
                    listener.onIamAlive();
                }
                break;
            case "SystemStarted":
                // Each case parses arg1 once, before its loop, so every listener gets the very
                // same object, not a copy.
                SystemStartedEventData systemStartedEventData = gson.fromJson(bizEvent.getArg1(), SystemStartedEventData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onSystemStarted);
                    listener.onSystemStarted(systemStartedEventData);
                }
                break;
            case "Fiscalized":
                FiscalizedEventData fiscalizedEventData = gson.fromJson(bizEvent.getArg1(), FiscalizedEventData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onFiscalized);
                    listener.onFiscalized(fiscalizedEventData);
                }
                break;
            case "FiscalMemoryDataChanged":
                FiscalMemoryData fiscalMemoryData = gson.fromJson(bizEvent.getArg1(), FiscalMemoryData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onFiscalMemoryDataChanged);
                    listener.onFiscalMemoryDataChanged(fiscalMemoryData);
                }
                break;
            case "FiscalMemoryKeyExport":
                KeyExportData keyExportData = gson.fromJson(bizEvent.getArg1(), KeyExportData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onFiscalMemoryKeyExport);
                    listener.onFiscalMemoryKeyExport(keyExportData);
                }

                break;
            case "FiscalReport":
                FiscalReportEventData fiscalReportEventData = gson.fromJson(bizEvent.getArg1(), FiscalReportEventData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onFiscalReport);
                    listener.onFiscalReport(fiscalReportEventData);
                }
                break;
            case "DayOpened":
                DayOpenedEventData dayOpenedEventData = gson.fromJson(bizEvent.getArg1(), DayOpenedEventData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDayOpened);
                    listener.onDayOpened(dayOpenedEventData);
                }
                break;
            case "ClerkLogIn":
                // Login and logout parse into the same Clerk class. Only the callback differs.
                Clerk clerkLogin = gson.fromJson(bizEvent.getArg1(), Clerk.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onClerkLogIn);
                    listener.onClerkLogIn(clerkLogin);
                }
                break;
            case "ClerkLogOut":
                Clerk clerkLogoff = gson.fromJson(bizEvent.getArg1(), Clerk.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onClerkLogOut);
                    listener.onClerkLogOut(clerkLogoff);
                }
                break;
            case "DrawerOpened":
                // DrawerOpened and DrawerClosed parse the same DrawerOpenOrClosed class.
                DrawerOpenOrClosed drawerOpen = gson.fromJson(bizEvent.getArg1(), DrawerOpenOrClosed.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDrawerOpened);
                    listener.onDrawerOpened(drawerOpen);
                }
                break;
            case "DrawerClosed":
                DrawerOpenOrClosed drawerClose = gson.fromJson(bizEvent.getArg1(), DrawerOpenOrClosed.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDrawerClosed);
                    listener.onDrawerClosed(drawerClose);
                }
                break;
            case "PriceLookUp":
                PriceLookUp priceLookUp = gson.fromJson(bizEvent.getArg1(), PriceLookUp.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onPriceLookUp);
                    listener.onPriceLookUp(priceLookUp);
                }
                break;
            case "TrnStarted":
                // This case and the next seven (TrnFinished through DataLineAdded) all parse arg1
                // as TrnDataLine. They differ only in EventType and callback.
                TrnDataLine trnStarted = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnStarted);
                    listener.onTrnStarted(trnStarted);
                }
                break;
            case "TrnFinished":
                TrnDataLine trnFinished = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnFinished);
                    listener.onTrnFinished(trnFinished);
                }
                break;
            case "TrnSuspended":
                TrnDataLine trnSuspended = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnSuspended);
                    listener.onTrnSuspended(trnSuspended);
                }
                break;
            case "TrnResumed":
                TrnDataLine trnResumed = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnResumed);
                    listener.onTrnResumed(trnResumed);
                }
                break;
            case "TrnAborted":
                TrnDataLine trnAborted = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnAborted);
                    listener.onTrnAborted(trnAborted);
                }
                break;
            case "TrnReceiptCopyPrinted":
                TrnDataLine trnReceiptCopyPrinted = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTrnReceiptCopyPrinted);
                    listener.onTrnReceiptCopyPrinted(trnReceiptCopyPrinted);
                }
                break;
            case "BillPrinted":
                TrnDataLine billData= gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onBillPrinted);
                    listener.onBillPrinted(billData);
                }
                break;
            case "DataLineAdded":
                TrnDataLine trnDataLineAdded = gson.fromJson(bizEvent.getArg1(), TrnDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDataLineAdded);
                    listener.onDataLineAdded(trnDataLineAdded);
                }
                break;
            case "DeptLineAdded":
                DeptLine deptLineAdded = gson.fromJson(bizEvent.getArg1(), DeptLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDeptLineAdded);
                    listener.onDeptLineAdded(deptLineAdded);
                }
                break;
            case "DeptLineWithNameAdded":
                DeptLineWithName deptLineWithNameAdded = gson.fromJson(bizEvent.getArg1(), DeptLineWithName.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onDeptLineWithNameAdded);
                    listener.onDeptLineWithNameAdded(deptLineWithNameAdded);
                }
                break;
            case "PluLineAdded":
                PluLine pluLineAdded = gson.fromJson(bizEvent.getArg1(), PluLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onPluLineAdded);
                    listener.onPluLineAdded(pluLineAdded);
                }
                break;
            case "ItemModifierLineAdded":
                ModifierLine itemModifierLineAdded = gson.fromJson(bizEvent.getArg1(), ModifierLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onItemModifierLineAdded);
                    listener.onItemModifierLineAdded(itemModifierLineAdded);
                }
                break;
            case "SubtotalModifierLineAdded":
                SubtotalModifierLine subtotalModifierLineAdded = gson.fromJson(bizEvent.getArg1(), SubtotalModifierLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onSubtotalModifierLineAdded);
                    listener.onSubtotalModifierLineAdded(subtotalModifierLineAdded);
                }
                break;
            case "CustomerModifierLineAdded":
                CustomerModifierLine customerModifierLineAdded = gson.fromJson(bizEvent.getArg1(), CustomerModifierLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onCustomerModifierLineAdded);
                    listener.onCustomerModifierLineAdded(customerModifierLineAdded);
                }
                break;
            case "TotalModifierLineAdded":
                TotalModifierLine totalModifierLineAdded = gson.fromJson(bizEvent.getArg1(), TotalModifierLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTotalModifierLineAdded);
                    listener.onTotalModifierLineAdded(totalModifierLineAdded);
                }
                break;
            case "SubtotalLineAdded":
                SubtotalLine subtotalLineAdded = gson.fromJson(bizEvent.getArg1(), SubtotalLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onSubtotalLineAdded);
                    listener.onSubtotalLineAdded(subtotalLineAdded);
                }
                break;
            case "TenderLineAdded":
                TenderLine tenderLineAdded = gson.fromJson(bizEvent.getArg1(), TenderLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTenderLineAdded);
                    listener.onTenderLineAdded(tenderLineAdded);
                }
                break;
            case "CommentLineAdded":
                CommentLine commentLineAdded = gson.fromJson(bizEvent.getArg1(), CommentLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onCommentLineAdded);
                    listener.onCommentLineAdded(commentLineAdded);
                }
                break;
            case "ReceiveOnAccountLineAdded":
                // ReceiveOnAccountLineAdded and PaidOutLineAdded both parse into
                // TenderControlLine.
                TenderControlLine receiveOnAccountLineAdded = gson.fromJson(bizEvent.getArg1(), TenderControlLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReceiveOnAccountLineAdded);
                    listener.onReceiveOnAccountLineAdded(receiveOnAccountLineAdded);
                }
                break;
            case "PaidOutLineAdded":
                TenderControlLine paidOutLineAdded = gson.fromJson(bizEvent.getArg1(), TenderControlLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onPaidOutLineAdded);
                    listener.onPaidOutLineAdded(paidOutLineAdded);
                }
                break;
            case "CustomerLineAdded":
                CustomerLine customerLineAdded = gson.fromJson(bizEvent.getArg1(), CustomerLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onCustomerLineAdded);
                    listener.onCustomerLineAdded(customerLineAdded);
                }
                break;
            case "TaxLineAdded":
                TaxLine taxLineAdded = gson.fromJson(bizEvent.getArg1(), TaxLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTaxLineAdded);
                    listener.onTaxLineAdded(taxLineAdded);
                }
                break;
            case "PregeneratedQRCodeLineAdded":
                PregeneratedQRCodeLine pregeneratedQRCodeLineAdded = gson.fromJson(bizEvent.getArg1(), PregeneratedQRCodeLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onPregeneratedQRCodeLineAdded);
                    listener.onPregeneratedQRCodeLineAdded(pregeneratedQRCodeLineAdded);
                }
                break;
            case "TotalModifierDataLineAdded":
                TotalModifierDataLine totalModifierDataLineAdded = gson.fromJson(bizEvent.getArg1(), TotalModifierDataLine.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onTotalModifierDataLineAdded);
                    listener.onTotalModifierDataLineAdded(totalModifierDataLineAdded);
                }
                break;
            case "PriceChange":
                PriceChange priceChange = gson.fromJson(bizEvent.getArg1(), PriceChange.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onPriceChange);
                    listener.onPriceChange(priceChange);
                }
                break;
            case "ReportStarted":
                // ReportStarted and ReportFinished parse the same ReportTypeData class.
                ReportTypeData reportTypeDataStarted = gson.fromJson(bizEvent.getArg1(), ReportTypeData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportStarted);
                    listener.onReportStarted(reportTypeDataStarted);
                }
                break;
            case "ReportDataPrinted":
                ReportBaseData reportBaseDataPrinted = gson.fromJson(bizEvent.getArg1(), ReportBaseData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportDataPrinted);
                    listener.onReportDataPrinted(reportBaseDataPrinted);
                }
                break;
            case "ReportFinished":
                ReportTypeData reportTypeDataFinished = gson.fromJson(bizEvent.getArg1(), ReportTypeData.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportFinished);
                    listener.onReportFinished(reportTypeDataFinished);
                }
                break;
            case "TenderPrinted":
                // oba objekty se ctou ze stejnych dat udalosti
                Tender dataTenderPrinted = gson.fromJson(bizEvent.getArg1(), Tender.class);
                // Gson skips JSON fields that the target class does not declare by default, so the
                // same text yields both objects, each with only its own fields.
                TenderTotals dataTenderTotalsPrinted = gson.fromJson(bizEvent.getArg1(), TenderTotals.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportTenderPrinted);
                    listener.onReportTenderPrinted(dataTenderPrinted, dataTenderTotalsPrinted);
                }
                break;
            case "DeptPrinted":
                Dept dataDeptPrinted = gson.fromJson(bizEvent.getArg1(), Dept.class);
                // Same two-pass parse of arg1 as for tenders, here into Dept and DeptTotals.
                DeptTotals dataDeptTotalsPrinted = gson.fromJson(bizEvent.getArg1(), DeptTotals.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportDeptPrinted);
                    listener.onReportDeptPrinted(dataDeptPrinted, dataDeptTotalsPrinted);
                }
                break;
            case "TaxPrinted":
                Tax dataTaxPrinted = gson.fromJson(bizEvent.getArg1(), Tax.class);
                // Same two-pass parse, into Tax and TaxTotals.
                TaxTotals dataTaxTotalsPrinted = gson.fromJson(bizEvent.getArg1(), TaxTotals.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportTaxPrinted);
                    listener.onReportTaxPrinted(dataTaxPrinted, dataTaxTotalsPrinted);
                }
                break;
            case "NetoSalesPrinted":
                // Eight report actions parse arg1 as AmountActivity: this one, refunds, canceled
                // transactions, error corrections, paid out, received on account, receipt copies
                // and bill totals.
                AmountActivity dataNetoSalesPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportNetoSalesPrinted);
                    listener.onReportNetoSalesPrinted(dataNetoSalesPrinted);
                }
                break;
            case "DrawerOpenPrinted":
                // Parsed as Activity, not AmountActivity. The EventType constant has the Report
                // prefix but the callback called after it does not.
                Activity dataDrawerOpenPrinted = gson.fromJson(bizEvent.getArg1(), Activity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportDrawerOpenPrinted);
                    listener.onDrawerOpenPrinted(dataDrawerOpenPrinted);
                }
                break;
            case "RefundsPrinted":
                AmountActivity dataRefundsPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportRefundsPrinted);
                    listener.onRefundsPrinted(dataRefundsPrinted);
                }
                break;
            case "CanceledTransactionsPrinted":
                // The action is spelled "Canceled", while the EventType and callback are spelled
                // "Cacelled".
                AmountActivity dataCanceledTransactionsPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportCacelledTransactionsPrinted);
                    listener.onCacelledTransactionsPrinted(dataCanceledTransactionsPrinted);
                }
                break;
            case "ErrorCorrectionPrinted":
                // The action name is singular ("ErrorCorrection") while the EventType and callback
                // use the plural.
                AmountActivity dataErrorCorrectionPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportErrorCorrectionsPrinted);
                    listener.onErrorCorrectionsPrinted(dataErrorCorrectionPrinted);
                }
                break;
            case "PaidOutPrinted":
                AmountActivity dataPaidOutPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportPaidOutPrinted);
                    listener.onPaidOutPrinted(dataPaidOutPrinted);
                }
                break;
            case "ReceivedOnAccountPrinted":
                AmountActivity dataReceivedOnAccountPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportReceivedOnAccountPrinted);
                    listener.onReceivedOnAccountPrinted(dataReceivedOnAccountPrinted);
                }
                break;
            case "GrandTotalsPrinted":
                GrandTotals dataGrandTotalsPrinted = gson.fromJson(bizEvent.getArg1(), GrandTotals.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportGrandTotalsPrinted);
                    listener.onGrandTotalsPrinted(dataGrandTotalsPrinted);
                }
                break;
            case "ModifierPrinted":
                Modifier dataModifierPrinted = gson.fromJson(bizEvent.getArg1(), Modifier.class);
                // Two parses of the same arg1: Modifier, with its Modifier.Type fields going
                // through the registered deserializer, and ModifierTotals.
                ModifierTotals dataModifierTotalsPrinted = gson.fromJson(bizEvent.getArg1(), ModifierTotals.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportModifierPrinted);
                    listener.onModifierPrinted(dataModifierPrinted, dataModifierTotalsPrinted);
                }
                break;
            case "TrnReceiptCopiesPrinted":
                AmountActivity dataTrnReceiptCopiesPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportTrnReceiptCopiesPrinted);
                    listener.onReportTrnReceiptCopiesPrinted(dataTrnReceiptCopiesPrinted);
                }
                break;
            case "BillTotalsPrinted":
                // Last recognised action. Any action added to the service needs its own case above
                // this default, or it only reaches the log.
                AmountActivity dataBillTotalsPrinted = gson.fromJson(bizEvent.getArg1(), AmountActivity.class);
                for (Listener listener : mListeners) {
                    listener.onBeforeEvent(EventType.onReportBillTotalsPrinted);
                    listener.onReportBillTotalsPrinted(dataBillTotalsPrinted);
                }
                break;
            default :
                // Logs at debug level under the tag "Unknown ECRO event" with the action as the
                // message. onBeforeEvent and any typed callback are skipped, but the loop below
                // still runs.
                android.util.Log.d("Unknown ECRO event", bizEvent.getAction());
                break;
        }
        // Runs after the switch whatever the action was. With listeners A then B, one event
        // produces A.onBeforeEvent, A's typed callback, B.onBeforeEvent, B's typed callback,
        // A.onAfterEvent, B.onAfterEvent.
        for (Listener listener: mListeners) {
            listener.onAfterEvent();
        }
    }


    /**
     * ArrayList.remove(Object) removes only the first match found with equals. A listener added
     * twice stays registered once after one call, and removing a listener that is not there does
     * nothing.
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Only requests the binding. Events begin once onServiceConnected has registered the client.
     */
    @Override
    public void start() {
        // The explicit Intent names BizLogicMonitorService by class, so the binding targets that
        // service alone.
        Intent intent = new Intent(mContext, BizLogicMonitorService.class);
        // BIND_AUTO_CREATE creates the service if it is not running.
        // mService stays null until onServiceConnected arrives, but stop called before then still
        // unbinds.
        mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Safe to call more than once or without a prior start: each branch checks its own state and
     * clears it.
     */
    @Override
    public void stop() {
        // Skips the service call while mService is null, that is before onServiceConnected has run
        // or after onServiceDisconnected has cleared it. The binding made by start is still
        // released here.
        if(mService != null) {
            // Runs while mService is still set and before the binding is released. Clearing
            // mService keeps a repeated stop from calling into the service again.
            mService.removeListener(this);
            mService = null;
        }
        // bindService returning false leaves mBound false, so no unbind is attempted for a binding
        // that never existed.
        if(mBound) {
            // Android does not call onServiceDisconnected for an unbind made by the client, which
            // is why mService is cleared explicitly above rather than left to that callback.
            mContext.unbindService(mConnection);
            // Reset so that a repeated stop does not unbind the same connection twice.
            mBound = false;
        }
    }
}
