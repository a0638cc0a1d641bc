/*
 * Connects a bound BizLogicMonitorService to in-app listeners. start() binds the service, and the
 * connection callback then registers this client with it, so each BizLogicEvent the service
 * delivers arrives in onBizLogicEvent. There the action string selects a case, and the JSON in
 * arg1 is parsed with Gson into that case's data type. Every registered Listener then gets
 * onBeforeEvent with an EventType, followed by the specific callback. After the switch the action
 * is posted to ServiceManager as an AppBizLogicEvent, and every listener gets onAfterEvent. A
 * static weak reference exposes the latest client, and stop() undoes the registration and the
 * binding.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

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
import com.belvinia.ecroandroid.Services.ServiceClients.AppBizLogicEvent;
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
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.BizLogicEvent;
import com.belvinia.ecroandroid.peripherals.ECROClientService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Plays two roles: a ServiceClient with a start/stop lifecycle, and a listener of the service. The
 * two roles meet in mConnection, which adds this object to the service's listeners once the
 * binding has come up.
 */
public class BizLogicMonitorServiceClient extends ServiceClient implements BizLogicMonitorService.Listener {

	/**
	 * Holds the most recently constructed client weakly, so this static field never keeps the
	 * client or its Context alive by itself; it starts out empty.
	 */
	private static WeakReference<BizLogicMonitorServiceClient> mInstance = new WeakReference<>(null);

	/**
	 * Returns null before any client is constructed or after the last one has been
	 * garbage-collected. When several are constructed, the latest constructor call wins, so
	 * callers must null-check the result.
	 */
	public static BizLogicMonitorServiceClient getInstance() {
		return mInstance.get();
	}

	/**
	 * The one Context used for bindService in start() and unbindService in stop(), so both calls
	 * go through the same Context.
	 */
	private Context mContext;

	/**
	 * Lets code that reaches the client through getInstance() use the same Context the client
	 * binds with.
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * Only stores state and publishes itself; nothing is bound and no events arrive until start()
	 * is called.
	 */
	public BizLogicMonitorServiceClient(Context context) {
		super(context);

		mContext = context;

		// Publishing happens before binding, so getInstance() can return a client whose service is
		// not connected yet.
		mInstance = new WeakReference<>(this);
	}

	/**
	 * Non-null only between onServiceConnected and either onServiceDisconnected or stop(); stop()
	 * uses it to decide whether there is a listener registration to undo.
	 */
	private BizLogicMonitorService mService;
	/**
	 * Holds the result of bindService. stop() uses it to decide whether unbindService is needed,
	 * whether or not the connection has actually come up.
	 */
	private boolean mBound;
	/**
	 * Android calls these callbacks asynchronously after bindService returns, so mService stays
	 * null for some time after start().
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder must be an ECROClientService.ECROClientBinder whose getService() returns
			// a BizLogicMonitorService; any other binder makes these casts throw
			// ClassCastException.
			mService = (BizLogicMonitorService) ((ECROClientService.ECROClientBinder)service).getService();
			// Registering here, not in start(), is what makes this client a receiver of
			// onBizLogicEvent calls from the service.
			mService.addListener(BizLogicMonitorServiceClient.this);
		}

		// mBound is left true here, so a later stop() still unbinds. No listener removal happens,
		// because the reference needed for it is being dropped.
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mService = null;
		}
	};


	@Override
	public void start() {
		// Explicit Intent naming the BizLogicMonitorService class, so the bind targets that
		// component directly.
		Intent intent = new Intent(mContext, BizLogicMonitorService.class);
		// BIND_AUTO_CREATE creates the service if it is not running. The returned boolean only
		// says the request was accepted; the binder itself arrives later in onServiceConnected.
		// Calling start() again overwrites mBound with the new result.
		mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Listener removal happens only while mService is set. Unbinding happens whenever start()
	 * bound the service, even before onServiceConnected has run or after onServiceDisconnected.
	 */
	@Override
	public void stop() {
		/*
		 * Detach our existing connection.
		 */
		if (mService != null) {
			// Unregisters before the reference is cleared; once mService is null this client has
			// no handle left to remove itself with.
			mService.removeListener(this);
			mService = null;
		}
		if (mBound) {
			// Clearing mBound afterwards makes a second stop() a no-op. Otherwise it would unbind
			// an already released connection, which Android rejects with IllegalArgumentException.
			mContext.unbindService(mConnection);
			mBound = false;
		}
	}


	/**
	 * Callback contract for in-app consumers. For each recognised action, a listener receives
	 * onBeforeEvent and then exactly one specific method. onAfterEvent follows for every action,
	 * recognised or not.
	 */
	public interface Listener {

		//Global events
		void onBeforeEvent(final EventType eventType);
		/**
		 * Runs once per listener per onBizLogicEvent, after every listener's specific callback and
		 * after the ServiceManager app event. It also runs for unrecognised actions, which get no
		 * onBeforeEvent.
		 */
		void onAfterEvent();


		//Specific events

		void onIamAlive();
		void onCustomEvent(final CustomEventData data);
		void onSystemStarted(final SystemStartedEventData data);
		void onReceiptPrinted();
		void onFiscalized(final FiscalizedEventData data);
		void onFiscalMemoryDataChanged(final FiscalMemoryData data);
		void onFiscalMemoryKeyExport(final KeyExportData data);
		void onFiscalReport(final FiscalReportEventData data);
		void onDayOpened(final DayOpenedEventData data);
		void onClerkLogIn(final Clerk clerk);
		void onClerkLogOut(final Clerk clerk);
		void onDrawerOpened(final DrawerOpenOrClosed data);
		void onDrawerClosed(final DrawerOpenOrClosed data);
		void onPriceLookUp(final PriceLookUp data);
		void onTrnStarting(final TrnDataLine data);
		void onTrnStarted(final TrnDataLine data);
		void onTrnFinishedBeforeReceiptPrint(final TrnDataLine data);
        void onTrnFinished(final TrnDataLine data);
		/**
		 * No EventType constant of its own exists for this callback; onBeforeEvent announces it as
		 * onTrnFinished.
		 */
		void onTrnFinishedAndTotalsUpdated(final TrnDataLine data);
		void onTrnSuspend(final TrnDataLine data);
		void onTrnSuspended(final TrnDataLine data);
		void onTrnResumed(final TrnDataLine data);
		void onTrnAborted(final TrnDataLine data);
		void onTrnReceiptCopyPrinted(final TrnDataLine data);
		void onTableOpened(final TrnDataLine data);
		void onBillPrinted(final TrnDataLine data);
		void onTransferTableFinish(final TrnDataLine data);
		void onDataLineAdded(final TrnDataLine data);
		void onDeptLineAdded(final DeptLine data);
		void onDeptLineWithNameAdded(final DeptLineWithName data);
		void onPluLineAdded(final PluLine data);
		void onItemModifierLineAdded(final ModifierLine data);
		void onSubtotalModifierLineAdded(final SubtotalModifierLine data);
		void onCustomerModifierLineAdded(final CustomerModifierLine data);
		void onTotalModifierLineAdded(final TotalModifierLine data);
		void onSubtotalLineAdded(final SubtotalLine data);
		void onTenderLineAdded(final TenderLine data);
		void onCommentLineAdded(final CommentLine data);
		void onReceiveOnAccountLineAdded(final TenderControlLine data);
		void onPaidOutLineAdded(final TenderControlLine data);
		void onCustomerLineAdded(final CustomerLine data);
		void onTaxLineAdded(final TaxLine data);
		void onPreGeneratedQRCodeLineAdded(final PregeneratedQRCodeLine data);
		void onQRCodeDataLineAdded(final QRCodeDataLine data);
		void onTotalModifierDataLineAdded(final TotalModifierDataLine data);
		void onPriceChange(final PriceChange data);
		void onReportStarted(final ReportTypeData data);
		void onReportDataPrinted(final ReportBaseData data);
		void onReportFinished(final ReportTypeData data);
		/**
		 * Both arguments are parsed from the same JSON text, once as the Tender and once as its
		 * TenderTotals.
		 */
		void onReportTenderPrinted(final Tender tdata, final TenderTotals tottals);
		void onReportClerkTenderPrinted(final ClerkTenderData cdata, final TenderTotals totals);
		void onReportDeptPrinted(final Dept data, final DeptTotals totals);
		void onReportTaxPrinted(final Tax data, final TaxTotals totals);
		void onReportNetoSalesPrinted(final AmountActivity data);
		void onReportPositiveSalesPrinted(final AmountActivity  data);
		void onReportNegativeSalesPrinted(final AmountActivity  data);
		void onReportNegativeTransactionsPrinted(final AmountActivity  data);
		void onReportTipTotalsPrinted(final AmountActivity documentActivity);
		/**
		 * Takes a plain Activity rather than the AmountActivity used by the neighbouring report
		 * callbacks.
		 */
		void onDrawerOpenPrinted(final Activity data);
		void onInDrawerPrinted(final InDrawerData data);
		void onRefundsPrinted(final AmountActivity data);
		void onCancelledTransactionsPrinted(final AmountActivity data);
		void onErrorCorrectionsPrinted(final AmountActivity data);
		void onPaidOutPrinted(final AmountActivity data);
		void onReceivedOnAccountPrinted(final AmountActivity data);
		void onGrandTotalsPrinted(final GrandTotals data);
		void onModifierPrinted(final Modifier modifier, final ModifierTotals totals);
		void onReportTrnReceiptCopiesPrinted(final AmountActivity data);
		void onReportBillTotalsPrinted(final AmountActivity data);
		void onReportTrainingModeReceiptsTotalsPrinted(final AmountActivity data);
	}

	/**
	 * Plain ArrayList with no de-duplication: a listener added twice receives every callback
	 * twice, and removeListener drops only the first occurrence. The dispatch loops iterate it
	 * with for-each, so adding or removing a listener from inside a callback can throw
	 * ConcurrentModificationException.
	 */
	private ArrayList<Listener> mListeners = new ArrayList<Listener>();
	public void addListener(Listener listener) 						{	mListeners.add(listener);							}
	public void removeListener(Listener listener) 					{	mListeners.remove(listener);						}
	/**
	 * Tags passed to onBeforeEvent to name the specific callback that follows. Most constants
	 * mirror the listener method names. Report callbacks such as onDrawerOpenPrinted or
	 * onModifierPrinted are announced with an onReport-prefixed constant instead, and
	 * onTrnFinishedAndTotalsUpdated has no constant.
	 */
	public enum EventType {

		onIamAlive,
		onCustomEvent,
		onSystemStarted,
		onReceiptPrinted,
		onFiscalized,
		onFiscalMemoryDataChanged,
		onFiscalMemoryKeyExport,
		onFiscalReport,
		onDayOpened,
		onClerkLogIn,
		onClerkLogOut,
		onDrawerOpened,
		onDrawerClosed,
		onPriceLookUp,
		onTrnStarting,
		onTrnStarted,
		onTrnFinishedBeforeReceiptPrint,
		onTrnFinished,
		onTrnSuspend,
		onTrnSuspended,
		onTrnResumed,
		onTrnAborted,
		onTrnReceiptCopyPrinted,
		onTableOpened,
		onBillPrinted,
		onTransferTableFinish,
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
		onPreGeneratedQRCodeLineAdded,
		onQRCodeDataLineAdded,
		onTotalModifierDataLineAdded,
		onPriceChange,
		onReportStarted,
		onReportDataPrinted,
		onReportFinished,
		onReportTenderPrinted,
		onReportClerkTenderPrinted,
		onReportDeptPrinted,
		onReportTaxPrinted,
		onReportNetoSalesPrinted,
		onReportPositiveSalesPrinted,
		onReportNegativeSalesPrinted,
		onReportNegativeTransactionsPrinted,
		onReportTipTotalsPrinted,
		onReportDrawerOpenPrinted,
		onReportInDrawerPrinted,
		onReportRefundsPrinted,
		onReportCancelledTransactionsPrinted,
		onReportErrorCorrectionsPrinted,
		onReportPaidOutPrinted,
		onReportReceivedOnAccountPrinted,
		onReportGrandTotalsPrinted,
		onReportModifierPrinted,
		onReportTrnReceiptCopiesPrinted,
		onReportBillTotalsPrinted,
		onReportTrainingModeReceiptsTotalsPrinted}
	/**
	 * Entry point the service calls for each event once this client is registered. A null action
	 * makes the String switch throw NullPointerException before any listener runs. Malformed JSON
	 * in arg1 makes Gson throw JsonSyntaxException, which leaves the method, so neither
	 * ServiceManager nor onAfterEvent sees that event.
	 */
	@Override
	public void onBizLogicEvent(BizLogicEvent ev) {
		// A fresh Gson is built for every event. Date fields in the payloads are read with the
		// pattern day.month.year then 24-hour hour:minute:second.
		GsonBuilder builder = (new GsonBuilder())
				.setDateFormat("dd.MM.yyyy HH:mm:ss");
		// Any Modifier.Type value in any payload, directly or nested, is read through this
		// Deserializer instead of Gson's reflective default.
		builder.registerTypeAdapter(Modifier.Type.class, new Modifier.Type.Deserializer());
		Gson gson = builder.create();


		// Case labels are the exact, case-sensitive action names sent by the service. Several are
		// spelled differently from their EventType or callback (CanceledTransactionsPrinted,
		// ErrorCorrectionPrinted, PregeneratedQRCodeLineAdded), so a label must not be renamed to
		// match.
		switch (ev.getAction()){

			// Carries no payload, so arg1 is not parsed.
			case "IamAlive" : {
				// The pair of calls runs per listener before the next listener starts. With
				// listeners A and B the order is A.onBeforeEvent, A.onIamAlive, B.onBeforeEvent,
				// B.onIamAlive.
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onIamAlive);
					l.onIamAlive();
				}
				break;
			}

			case "CustomEvent": {
				// Parsed once outside the loop, so every listener receives the same instance; a
				// listener that changes it changes what later listeners see. Gson returns null for
				// a null arg1, so callbacks can receive null data.
				final CustomEventData data = gson.fromJson(ev.getArg1(), CustomEventData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onCustomEvent);
					l.onCustomEvent(data);
				}
				break;
			}

			case "SystemStarted": {
				final SystemStartedEventData data = gson.fromJson(ev.getArg1(), SystemStartedEventData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onSystemStarted);
					l.onSystemStarted(data);
				}
				break;
			}

			// Like IamAlive, this action has no payload and nothing is parsed.
			case "ReceiptPrinted": {
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReceiptPrinted);
					l.onReceiptPrinted();
				}
				break;
			}

			case "Fiscalized": {
				final FiscalizedEventData data = gson.fromJson(ev.getArg1(), FiscalizedEventData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onFiscalized);
					l.onFiscalized(data);
				}
				break;
			}

			case "FiscalMemoryDataChanged": {
				final FiscalMemoryData data = gson.fromJson(ev.getArg1(), FiscalMemoryData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onFiscalMemoryDataChanged);
					l.onFiscalMemoryDataChanged(data);
				}
				break;
			}

			case "FiscalMemoryKeyExport": {
				final KeyExportData data = gson.fromJson(ev.getArg1(), KeyExportData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onFiscalMemoryKeyExport);
					l.onFiscalMemoryKeyExport(data);
				}
				break;
			}

			case "FiscalReport": {
				final FiscalReportEventData data = gson.fromJson(ev.getArg1(), FiscalReportEventData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onFiscalReport);
					l.onFiscalReport(data);
				}
				break;
			}

			case "DayOpened": {
				final DayOpenedEventData data = gson.fromJson(ev.getArg1(), DayOpenedEventData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDayOpened);
					l.onDayOpened(data);
				}
				break;
			}

			// ClerkLogIn and ClerkLogOut parse the same Clerk type; only the callback and the tag
			// tell them apart.
			case "ClerkLogIn": {
				final Clerk data = gson.fromJson(ev.getArg1(), Clerk.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onClerkLogIn);
					l.onClerkLogIn(data);
				}
				break;
			}

			case "ClerkLogOut": {
				final Clerk data = gson.fromJson(ev.getArg1(), Clerk.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onClerkLogOut);
					l.onClerkLogOut(data);
				}
				break;
			}

			// Opened and closed drawer events share the DrawerOpenOrClosed type.
			case "DrawerOpened": {
				final DrawerOpenOrClosed data = gson.fromJson(ev.getArg1(), DrawerOpenOrClosed.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDrawerOpened);
					l.onDrawerOpened(data);
				}
				break;
			}
			case "DrawerClosed": {
				final DrawerOpenOrClosed data = gson.fromJson(ev.getArg1(), DrawerOpenOrClosed.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDrawerClosed);
					l.onDrawerClosed(data);
				}
				break;
			}

			case "PriceLookUp": {
				final PriceLookUp data = gson.fromJson(ev.getArg1(), PriceLookUp.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onPriceLookUp);
					l.onPriceLookUp(data);
				}
				break;
			}

			// Every transaction event from here through DataLineAdded delivers a TrnDataLine,
			// distinguished only by the callback and the EventType.
			case "TrnStarting": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnStarting);
					l.onTrnStarting(data);
				}
				break;
			}

			case "TrnStarted": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnStarted);
					l.onTrnStarted(data);
				}
				break;
			}

			case "TrnFinishedBeforeReceiptPrint": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnFinishedBeforeReceiptPrint);
					l.onTrnFinishedBeforeReceiptPrint(data);
				}
				break;
			}

			case "TrnFinished": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnFinished);
					l.onTrnFinished(data);
				}
				break;
			}

			case "TrnFinishedAndTotalsUpdated": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					// Uses the same onTrnFinished tag as the TrnFinished case, so an onBeforeEvent
					// handler cannot tell the two actions apart by tag.
					l.onBeforeEvent(EventType.onTrnFinished);
					l.onTrnFinishedAndTotalsUpdated(data);
				}
				break;
			}

			case "TrnSuspend": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnSuspend);
					l.onTrnSuspend(data);
				}
				break;
			}

			case "TrnSuspended": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnSuspended);
					l.onTrnSuspended(data);
				}
				break;
			}

			case "TrnResumed": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnResumed);
					l.onTrnResumed(data);
				}
				break;
			}

			case "TrnAborted": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnAborted);
					l.onTrnAborted(data);
				}
				break;
			}

			case "TrnReceiptCopyPrinted": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTrnReceiptCopyPrinted);
					l.onTrnReceiptCopyPrinted(data);
				}
				break;
			}

			case "TableOpened": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTableOpened);
					l.onTableOpened(data);
				}
				break;
			}

			case "BillPrinted": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onBillPrinted);
					l.onBillPrinted(data);
				}
				break;
			}

			case "TransferTableFinish": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTransferTableFinish);
					l.onTransferTableFinish(data);
				}
				break;
			}

			// Delivers the generic TrnDataLine; the line events after it each have their own
			// payload class.
			case "DataLineAdded": {
				final TrnDataLine data = gson.fromJson(ev.getArg1(), TrnDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDataLineAdded);
					l.onDataLineAdded(data);
				}
				break;
			}

			case "DeptLineAdded": {
				final DeptLine data = gson.fromJson(ev.getArg1(), DeptLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDeptLineAdded);
					l.onDeptLineAdded(data);
				}
				break;
			}

			case "DeptLineWithNameAdded": {
				final DeptLineWithName data = gson.fromJson(ev.getArg1(), DeptLineWithName.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onDeptLineWithNameAdded);
					l.onDeptLineWithNameAdded(data);
				}
				break;
			}

			case "PluLineAdded": {
				final PluLine data = gson.fromJson(ev.getArg1(), PluLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onPluLineAdded);
					l.onPluLineAdded(data);
				}
				break;
			}

			// The action ItemModifierLineAdded maps to the ModifierLine type and
			// onItemModifierLineAdded.
			case "ItemModifierLineAdded": {
				final ModifierLine data = gson.fromJson(ev.getArg1(), ModifierLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onItemModifierLineAdded);
					l.onItemModifierLineAdded(data);
				}
				break;
			}

			case "SubtotalModifierLineAdded": {
				final SubtotalModifierLine data = gson.fromJson(ev.getArg1(), SubtotalModifierLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onSubtotalModifierLineAdded);
					l.onSubtotalModifierLineAdded(data);
				}
				break;
			}

			case "CustomerModifierLineAdded": {
				final CustomerModifierLine data = gson.fromJson(ev.getArg1(), CustomerModifierLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onCustomerModifierLineAdded);
					l.onCustomerModifierLineAdded(data);
				}
				break;
			}

			case "TotalModifierLineAdded": {
				final TotalModifierLine data = gson.fromJson(ev.getArg1(), TotalModifierLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTotalModifierLineAdded);
					l.onTotalModifierLineAdded(data);
				}
				break;
			}

			case "SubtotalLineAdded": {
				final SubtotalLine data = gson.fromJson(ev.getArg1(), SubtotalLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onSubtotalLineAdded);
					l.onSubtotalLineAdded(data);
				}
				break;
			}

			case "TenderLineAdded": {
				final TenderLine data = gson.fromJson(ev.getArg1(), TenderLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTenderLineAdded);
					l.onTenderLineAdded(data);
				}
				break;
			}

			case "CommentLineAdded": {
				final CommentLine data = gson.fromJson(ev.getArg1(), CommentLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onCommentLineAdded);
					l.onCommentLineAdded(data);
				}
				break;
			}

			// Receive-on-account and paid-out lines share the TenderControlLine type and differ
			// only in callback and tag.
			case "ReceiveOnAccountLineAdded": {
				final TenderControlLine data = gson.fromJson(ev.getArg1(), TenderControlLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReceiveOnAccountLineAdded);
					l.onReceiveOnAccountLineAdded(data);
				}
				break;
			}

			case "PaidOutLineAdded": {
				final TenderControlLine data = gson.fromJson(ev.getArg1(), TenderControlLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onPaidOutLineAdded);
					l.onPaidOutLineAdded(data);
				}
				break;
			}

			case "CustomerLineAdded": {
				final CustomerLine data = gson.fromJson(ev.getArg1(), CustomerLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onCustomerLineAdded);
					l.onCustomerLineAdded(data);
				}
				break;
			}

			case "TaxLineAdded": {
				final TaxLine data = gson.fromJson(ev.getArg1(), TaxLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTaxLineAdded);
					l.onTaxLineAdded(data);
				}
				break;
			}

			// The label is spelled Pregenerated, while the tag and the callback use PreGenerated.
			case "PregeneratedQRCodeLineAdded": {
				final PregeneratedQRCodeLine data = gson.fromJson(ev.getArg1(), PregeneratedQRCodeLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onPreGeneratedQRCodeLineAdded);
					l.onPreGeneratedQRCodeLineAdded(data);
				}
				break;
			}

			case "QRCodeDataLineAdded": {
				final QRCodeDataLine data = gson.fromJson(ev.getArg1(), QRCodeDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onQRCodeDataLineAdded);
					l.onQRCodeDataLineAdded(data);
				}
				break;
			}

			case "TotalModifierDataLineAdded": {
				final TotalModifierDataLine data = gson.fromJson(ev.getArg1(), TotalModifierDataLine.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onTotalModifierDataLineAdded);
					l.onTotalModifierDataLineAdded(data);
				}
				break;
			}

			case "PriceChange": {
				final PriceChange data = gson.fromJson(ev.getArg1(), PriceChange.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onPriceChange);
					l.onPriceChange(data);
				}
				break;
			}

			// ReportStarted and ReportFinished both carry ReportTypeData.
			case "ReportStarted": {
				final ReportTypeData data = gson.fromJson(ev.getArg1(), ReportTypeData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportStarted);
					l.onReportStarted(data);
				}
				break;
			}

			case "ReportDataPrinted": {
				final ReportBaseData data = gson.fromJson(ev.getArg1(), ReportBaseData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportDataPrinted);
					l.onReportDataPrinted(data);
				}
				break;
			}

			case "ReportFinished": {
				final ReportTypeData data = gson.fromJson(ev.getArg1(), ReportTypeData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportFinished);
					l.onReportFinished(data);
				}
				break;
			}

			// The action name has no Report prefix, though the tag has one. arg1 is parsed twice
			// into two separate types, so that one JSON object must carry both the department
			// fields and the totals fields. Gson skips members a class does not declare.
			case "DeptPrinted": {
				final Dept data = gson.fromJson(ev.getArg1(), Dept.class);
				final DeptTotals totals = gson.fromJson(ev.getArg1(), DeptTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportDeptPrinted);
					l.onReportDeptPrinted(data, totals);
				}
				break;
			}

			// The same double parse of one JSON object as in DeptPrinted, here into Tender and
			// TenderTotals.
			case "TenderPrinted": {
				final Tender data = gson.fromJson(ev.getArg1(), Tender.class);
				final TenderTotals totals = gson.fromJson(ev.getArg1(), TenderTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportTenderPrinted);
					l.onReportTenderPrinted(data, totals);
				}
				break;
			}

			// Pairs the ClerkTenderData parse with a TenderTotals parse of the same text, so both
			// callbacks of tender reports receive TenderTotals.
			case "ClerkTenderPrinted": {
				final ClerkTenderData data = gson.fromJson(ev.getArg1(), ClerkTenderData.class);
				final TenderTotals totals = gson.fromJson(ev.getArg1(), TenderTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportClerkTenderPrinted);
					l.onReportClerkTenderPrinted(data, totals);
				}
				break;
			}

			// The same double parse again, here into Tax and TaxTotals.
			case "TaxPrinted": {
				final Tax data = gson.fromJson(ev.getArg1(), Tax.class);
				final TaxTotals totals = gson.fromJson(ev.getArg1(), TaxTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportTaxPrinted);
					l.onReportTaxPrinted(data, totals);
				}
				break;
			}

			// From here on, most report totals parse an AmountActivity; DrawerOpenPrinted,
			// InDrawerPrinted, GrandTotalsPrinted and ModifierPrinted use other types.
			case "NetoSalesPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportNetoSalesPrinted);
					l.onReportNetoSalesPrinted(data);
				}
				break;
			}

			case "PositiveSalesPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportPositiveSalesPrinted);
					l.onReportPositiveSalesPrinted(data);
				}
				break;
			}

			case "NegativeSalesPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportNegativeSalesPrinted);
					l.onReportNegativeSalesPrinted(data);
				}
				break;
			}

			case "NegativeTransactionsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportNegativeTransactionsPrinted);
					l.onReportNegativeTransactionsPrinted(data);
				}
				break;
			}

			case "TipTotalsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportTipTotalsPrinted);
					l.onReportTipTotalsPrinted(data);
				}
				break;
			}

			// The only case here that parses a plain Activity.
			case "DrawerOpenPrinted": {
				final Activity data = gson.fromJson(ev.getArg1(), Activity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportDrawerOpenPrinted);
					// The callback name lacks the Report prefix carried by the tag, as in the
					// cases that follow.
					l.onDrawerOpenPrinted(data);
				}
				break;
			}

			case "InDrawerPrinted": {
				final InDrawerData data = gson.fromJson(ev.getArg1(), InDrawerData.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportInDrawerPrinted);
					l.onInDrawerPrinted(data);
				}
				break;
			}

			case "RefundsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportRefundsPrinted);
					l.onRefundsPrinted(data);
				}
				break;
			}

			// The action is spelled Canceled with one l, while the tag and the callback use
			// Cancelled.
			case "CanceledTransactionsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportCancelledTransactionsPrinted);
					l.onCancelledTransactionsPrinted(data);
				}
				break;
			}

			case "PaidOutPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportPaidOutPrinted);
					l.onPaidOutPrinted(data);
				}
				break;
			}

			case "ReceivedOnAccountPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportReceivedOnAccountPrinted);
					l.onReceivedOnAccountPrinted(data);
				}
				break;
			}

			// The action is the singular ErrorCorrection, while the tag and the callback use the
			// plural.
			case "ErrorCorrectionPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportErrorCorrectionsPrinted);
					l.onErrorCorrectionsPrinted(data);
				}
				break;
			}

			case "GrandTotalsPrinted": {
				final GrandTotals data = gson.fromJson(ev.getArg1(), GrandTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportGrandTotalsPrinted);
					l.onGrandTotalsPrinted(data);
				}
				break;
			}

			// The same JSON is read as a Modifier and as ModifierTotals; the Modifier.Type
			// deserializer registered above applies to these reads.
			case "ModifierPrinted": {
				final Modifier modifier = gson.fromJson(ev.getArg1(), Modifier.class);
				final ModifierTotals totals = gson.fromJson(ev.getArg1(), ModifierTotals.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportModifierPrinted);
					l.onModifierPrinted(modifier, totals);
				}
				break;
			}

			case "TrnReceiptCopiesPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportTrnReceiptCopiesPrinted);
					l.onReportTrnReceiptCopiesPrinted(data);
				}
				break;
			}

			case "BillTotalsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportBillTotalsPrinted);
					l.onReportBillTotalsPrinted(data);
				}
				break;
			}

			case "TrainingModeReceiptsTotalsPrinted": {
				final AmountActivity data = gson.fromJson(ev.getArg1(), AmountActivity.class);
				for (Listener l : mListeners){
					l.onBeforeEvent(EventType.onReportTrainingModeReceiptsTotalsPrinted);
					l.onReportTrainingModeReceiptsTotalsPrinted(data);
				}
				break;
			}


			// Unrecognised actions are only logged at debug level, with no onBeforeEvent or
			// specific callback. Execution still continues to the app event and onAfterEvent
			// below.
			default:{
				Log.d("Unknown ECRO event", ev.getAction());
			}
		}

		//Fire event through application service manager
		ServiceManager.onAppEvent(new AppBizLogicEvent(this, ev.getAction()));


		// The ServiceManager.onAppEvent call just above posts the raw action name for every event,
		// recognised or not, after all specific callbacks. This loop then runs last, so
		// onAfterEvent is the one hook every listener gets for every action.
		for (Listener l : mListeners){
			l.onAfterEvent();
		}
	}


}
