/*
 * Connects the register's native side to the wallet service: NFC scans are looked up as wallets
 * and shown for customer verification, then used to pay, refund, top up or reverse top-ups. A scan
 * enters through nfcIdScanned, which asks the service for the wallet. The service answers through
 * the Listener callbacks, and onConfirm finally sends the register an IdOk or IdCancel input
 * event. Payment and refund build PaymentDetails on a worker thread from the last scan and the
 * unfinished transaction log, then either pay directly or look the wallet up first. A non-null
 * mPaymentDetails marks a payment in progress and changes how the wallet callbacks behave, while
 * mLastNfcScan carries the scanned card between the two flows, so a scan must come before a
 * payment or refund; outcomes return through the two native methods.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.CPOSWallet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belvinia.androidlib.services.PaymentService;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.ecroandroid.Dlg.VerifyCustomerDlg;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.NfcServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PaymentClient;
import com.belvinia.ecroandroid.Services.ServiceManager;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.NfcScannerEvent;
import com.belvinia.ecroandroid.helpers.GlobalContextHelper;
import com.belvinia.paymentDk.CPOSWallet.CPOSWalletService;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.ICard;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IPaymentResult;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.ITopup;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.IWallet;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.TopupDetails;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.UUID;

public class CPOSWalletClient extends PaymentClient implements CPOSWalletService.Listener
{
	/**
	 * Set by each constructor call to the newest instance; getInstance returns it typed only as
	 * Object.
	 */
	private static CPOSWalletClient mInstance;

	/**
	 * Bound to the main looper; used to schedule and cancel the delayed clearing of the NFC
	 * display.
	 */
	private Handler mHandler;
	/**
	 * Looked up in start(); every display helper checks it for null, so NFC display output is
	 * skipped when no NFC service client is registered.
	 */
	private NfcServiceClient mNfcServiceClient;

	private PaymentDetails mPaymentDetails;
	public ECROClient mECROClient = null;

	/**
	 * Shared by both flows: filled by a scan and its wallet lookup, then read by payment, refund,
	 * top-up and reversal requests for the wallet and card IDs.
	 */
	LastNfcScan mLastNfcScan = new LastNfcScan();
	/**
	 * Blocks further scans while a lookup or verification is open; cleared on not-found, on a
	 * wallet exception, on a wallet with no matching card, or in onConfirm.
	 */
	private boolean mIsBusyFindingWallet = false;

	private class LastNfcScan
	{
		public NfcScannerEvent event = null;
		public UUID cardId = null;
		public BigDecimal balance = null;
		public UUID walletId = null;
		public String walletName = null;
		public boolean found = false;

		/**
		 * Leaves balance and walletName untouched; because found becomes false, getLastNfcScanInfo
		 * does not show them.
		 */
		public void reset()
		{
			event = null;
			cardId = null;
			walletId = null;
			found = false;
		}
	}

	public CPOSWalletClient(Context context)
	{
		super(context);
		mInstance = this;
		mECROClient = new ECROClient(mContext);

		mHandler = new Handler(mContext.getMainLooper());
	}

	public static Object getInstance()
	{
		return mInstance;
	}

	/**
	 * Implemented in native code; hands a message text to the register and is used here when an
	 * operation ends in a reported failure.
	 */
	private native static void ProcessMessage(String message);

	/**
	 * Implemented in native code; tells the register an operation ended, and every call in this
	 * class passes true, including payment errors that were saved as offline files.
	 */
	private native static void OperationCompleted(boolean isSuccess);

	private void bindNfcService()
	{
		mNfcServiceClient = (NfcServiceClient) ServiceManager.getServiceClient(NfcServiceClient.class);
	}

	@Override
	public void start()
	{
		// A file still ending in "_current" was left by a write that never finished, so these are
		// removed before new work starts.
		OfflineFileHelper.deleteCurrentOfflineFiles(OfflineFileHelper.folder_offlinePayment);
		OfflineFileHelper.deleteCurrentOfflineFiles(OfflineFileHelper.folder_topupReversals);

		if (mECROClient != null)
			mECROClient.onStart();

		Intent intent = new Intent(mContext, CPOSWalletService.class);
		// mConnection is inherited from the base class and supplies mService once bound; until
		// then every request guarded by mService != null is dropped without notice.
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		bindNfcService();
	}

	@Override
	public void stop()
	{
		super.stop();
		if (mECROClient != null)
			mECROClient.onStop();
	}

	@Override
	public void configurationUpdated()
	{
		if (mService != null)
			((CPOSWalletService) mService).reset();
	}

	@Override
	public void onWalletFound(final IWallet wallet)
	{
		// Picks the wallet's card matching the scanned tag ID; mLastNfcScan.event is read without
		// a null check, so an earlier scan is required.
		ICard card = wallet.getDefaultCard(mLastNfcScan.event.idAsciiHexStr);

		// During a payment the lookup was started by paymentOrRefund, so a found card completes
		// the payment details and sends the request; otherwise this was a plain scan awaiting
		// customer verification.
		if (isPaymentInProcess())
		{
			if (card == null)
			{
				// Clearing the details ends the payment, so later wallet callbacks are treated as
				// plain scans again.
				clearCurrentPaymentDetails();
				ProcessMessage(GlobalContextHelper.getContext().getString(R.string.customer_not_found));
				return;
			}
			mPaymentDetails.walletId = wallet.getId();
			mPaymentDetails.cardId = card.getId();

			doPaymentRequest();
		}
		else
		{
			if (card != null)
			{
				mLastNfcScan.cardId = card.getId();
				mLastNfcScan.balance = card.getBalance();
				mLastNfcScan.walletId = wallet.getId();
				mLastNfcScan.walletName = wallet.getName();
				mLastNfcScan.found = true;

				// mIsBusyFindingWallet stays set on this path; it is cleared only when the cashier
				// answers the dialog through onConfirm.
				displayBalanceNfc(mLastNfcScan.balance);

				displayNfcLookupStatus(mLastNfcScan.event.idAsciiHexStr, mContext.getString(R.string.nfc_found));

				// The dialog is posted to the main looper because UI work must run on the main
				// thread and this callback may arrive on another one.
				Handler handler = new Handler(mContext.getMainLooper());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						VerifyCustomerDlg.showCustomerVerifyDlg(mContext, wallet, card, mLastNfcScan.event.idAsciiHexStr);
					}
				});
			}
			else
			{
				mIsBusyFindingWallet = false;
				sendNfcIdErrorEvent();
			}
		}
	}

	@Override
	public void onWalletNotFound()
	{
		mIsBusyFindingWallet = false;

		if (isPaymentInProcess())
		{
			clearCurrentPaymentDetails();
			ProcessMessage(GlobalContextHelper.getContext().getString(R.string.customer_not_found));
		}
		else
			sendNfcIdErrorEvent();
	}

	@Override
	public void onWalletException(final String errorMessage)
	{
		if (isPaymentInProcess())
		{
			// A wallet error during payment is not reported as a failure: finalizePayment(true)
			// stores the payment as an offline file and completes the operation.
			finalizePayment(true);
		}
		else
		{
			Toaster.ShowLong(mContext, errorMessage);
			// The scan is still offered for verification without wallet data: the event is
			// pre-marked IdOk, the name blanked and found cleared so getLastNfcScanInfo shows only
			// the ID, and the dialog opens with no wallet or card.
			mLastNfcScan.event.value = "IdOk";
			mLastNfcScan.walletName = "";
			mLastNfcScan.found = false;
			mIsBusyFindingWallet = false;

			displayNfcLookupStatus(mLastNfcScan.event.idAsciiHexStr, mContext.getString(R.string.nfc_offline));

			Handler handler = new Handler(mContext.getMainLooper());
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					VerifyCustomerDlg.showCustomerVerifyDlg(mContext, null, null, mLastNfcScan.event.idAsciiHexStr);
				}
			});
		}
	}

	@Override
	public void onPaymentDone(IPaymentResult saleResult)
	{
		finalizePayment(false);
	}

	@Override
	public void onPaymentWalletFaultException(String errorMessage)
	{
		// A wallet fault is reported as a message and the payment is dropped, unlike
		// onPaymentException, which saves it offline.
		clearCurrentPaymentDetails();
		ProcessMessage(errorMessage);
	}

	@Override
	public void onPaymentException(String error)
	{
		finalizePayment(true);
	}

	@Override
	public void onRefundDone()
	{
		OperationCompleted(true);
	}

	@Override
	public void onRefundWalletFaultException(String errorMessage)
	{
		ProcessMessage(errorMessage);
	}

	@Override
	public void onRefundException(String error)
	{
		ProcessMessage(error);
	}

	@Override
	public void onTopupDone()
	{
		OperationCompleted(true);
	}

	@Override
	public void onTopupWalletFaultException(String errorMessage)
	{
		ProcessMessage(errorMessage);
	}

	@Override
	public void onTopupException(String error)
	{
		ProcessMessage(error);
	}

	public void payment(long authorizationIdMsb, long authorizationIdLsb, long ticketIdMsb, long ticketIdLsb, long paymentIdMsb, long paymentIdLsb, double amount)
	{
		paymentOrRefund(authorizationIdMsb, authorizationIdLsb, ticketIdMsb, ticketIdLsb, paymentIdMsb, paymentIdLsb, amount);
	}

	/**
	 * Runs the same path as payment with the same arguments, so a refund also ends in a payment
	 * request to the service.
	 */
	public void refund(long authorizationIdMsb, long authorizationIdLsb, long ticketIdMsb, long ticketIdLsb, long paymentIdMsb, long paymentIdLsb, double amount)
	{
		paymentOrRefund(authorizationIdMsb, authorizationIdLsb, ticketIdMsb, ticketIdLsb, paymentIdMsb, paymentIdLsb, amount);
	}

	/**
	 * Each UUID is rebuilt from the caller's high (Msb) and low (Lsb) 64-bit halves; the work runs
	 * on a new thread because it reads the transaction log from storage.
	 */
	private void paymentOrRefund(final long authorizationIdMsb, final long authorizationIdLsb, final long ticketIdMsb, final long ticketIdLsb, final long paymentIdMsb,
			final long paymentIdLsb, final double amount)
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				mPaymentDetails = new PaymentDetails();

				mPaymentDetails.authorizationId = new UUID(authorizationIdMsb, authorizationIdLsb);
				mPaymentDetails.ticketId = new UUID(ticketIdMsb, ticketIdLsb);
				mPaymentDetails.paymentId = new UUID(paymentIdMsb, paymentIdLsb);
				mPaymentDetails.amount = BigDecimal.valueOf(amount);
				// walletId and cardId are null when the last scan's lookup found no card, which
				// sends the flow through getWallet below.
				mPaymentDetails.walletId = mLastNfcScan.walletId;
				mPaymentDetails.cardId = mLastNfcScan.cardId;
				mPaymentDetails.nfcId = mLastNfcScan.event.idAsciiHexStr;

				// Fill the sale lines and the payments used from the
				// Unfinished Transaction Log.
				TransactionFileHelper.fillUnfinishedTrnDetails(mPaymentDetails);

				// mPaymentDetails is already set before getWallet, so the resulting onWalletFound
				// sees a payment in progress and finishes it.
				if (mPaymentDetails.walletId != null)
				{
					doPaymentRequest();
				}
				else
				{
					getWallet(mLastNfcScan.event.idAsciiHexStr);
				}
			}
		};

		Thread thread = new Thread(runnable);
		thread.start();
	}

	public void topup(final long ticketIdMsb, final long ticketIdLsb, final long paymentIdMsb, final long paymentIdLsb, int topupType, double amount,
			String nfcUid)
	{
		// If your service has been started - do the topup and return
		// immediately.
		if (mService != null)
		{
			// Built and sent synchronously only if the service is bound; the result arrives
			// through onTopupDone or the top-up exception callbacks.
			TopupDetails topupDetails = new TopupDetails();

			topupDetails.ticketId = new UUID(ticketIdMsb, ticketIdLsb);
			topupDetails.paymentId = new UUID(paymentIdMsb, paymentIdLsb);
			topupDetails.type = ITopup.TopupType.fromECROInt(topupType);
			topupDetails.amount = BigDecimal.valueOf(amount);
			topupDetails.walletId = mLastNfcScan.walletId;
			topupDetails.cardId = mLastNfcScan.cardId;
			topupDetails.isReversal = false;
			topupDetails.code = "";

			((CPOSWalletService) mService).topup(topupDetails);
		}
	}

	public void topupReversal(final long ticketIdMsb, final long ticketIdLsb, final long paymentIdMsb, final long paymentIdLsb, final int topupType,
			final double amount, String nfcUid)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Finish the reversal as fast as possible, as we don't
				// want it to time out. The offline file is created afterwards.
				OperationCompleted(true);

				TopupDetails topupDetails = new TopupDetails();

				topupDetails.ticketId = new UUID(ticketIdMsb, ticketIdLsb);
				topupDetails.paymentId = new UUID(paymentIdMsb, paymentIdLsb);
				topupDetails.type = ITopup.TopupType.fromECROInt(topupType);
				// The stored amount is the negated top-up amount, e.g. a top-up of 20.0 is written
				// as -20.0.
				topupDetails.amount = BigDecimal.valueOf(-amount);
				topupDetails.walletId = mLastNfcScan.walletId;
				topupDetails.cardId = mLastNfcScan.cardId;
				topupDetails.isReversal = true;

				// Store the reversal as an offline file.
				OfflineFileHelper.createTopupReversalFile(topupDetails);
			}
		}).start();
	}

	public void cancel()
	{
		if (mService != null)
			((CPOSWalletService) mService).cancel();
	}

	public void forceSendTrnLogs(boolean isPayment)
	{
		// Deleting the log means a later payment starts with no sale lines or tender totals from
		// it.
		TransactionFileHelper.clearUnfinishedTransactionLog();
	}

	private void getWallet(String nfcUid)
	{
		if (mService != null)
			((CPOSWalletService) mService).getWallet(nfcUid);
	}

	private void sendNfcIdErrorEvent()
	{
		// IdError tells the register the scanned tag cannot be used.
		NfcScannerEvent event = new NfcScannerEvent("IdError");
		mECROClient.getService().getUserInputStream().EnqueueEvent(event);
	}

	public void nfcIdScanned(String nfcID)
	{
		// A scan that arrives while a lookup or dialog is open is discarded, not queued.
		if (mIsBusyFindingWallet)
			return;

		mIsBusyFindingWallet = true;

		displayNfcLookupStatus(nfcID, mContext.getString(R.string.nfc_lookup));

		if (mLastNfcScan != null)
		{
			mLastNfcScan.reset();

			// The event is only built here; onConfirm later relabels it IdOk and enqueues it.
			mLastNfcScan.event = new NfcScannerEvent("Scanned");
			mLastNfcScan.event.idAsciiHexStr = nfcID;
		}

		getWallet(nfcID);
	}

	public void onConfirm(boolean confirmed)
	{
		mIsBusyFindingWallet = false;
		clearDisplayNfc();
		NfcScannerEvent event = new NfcScannerEvent("IdCancel");
		if (confirmed)
		{
			// Reusing the scan event sends the register the scanned ID together with the IdOk
			// value.
			event = mLastNfcScan.event;
			event.value = "IdOk";
		}
		mECROClient.getService().getUserInputStream().EnqueueEvent(event);
	}

	// Gets the ID of the last NFC tag scanned
	String getLastNfcScanId()
	{
		if (mLastNfcScan.event == null)
			return "";

		return mLastNfcScan.event.idAsciiHexStr;
	}

	// Gets the info about the last NFC tag scanned. If it was found in the
	// Wallet System - a formatted string with the info about it will be
	// returned, else the ID will be returned.
	String getLastNfcScanInfo()
	{
		if (mLastNfcScan.found)
		{
			// Forcing '.' makes the text independent of locale, e.g. a balance of 12.5 appears as
			// "(12.50)" after the ID and wallet name.
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator('.');
			Format formatter = new DecimalFormat("#0.00", dfs);

			return getLastNfcScanId() + " : " + mLastNfcScan.walletName + " (" + formatter.format(mLastNfcScan.balance) + ")";
		}
		else
			return getLastNfcScanId();
	}

	private void displayBalanceNfc(BigDecimal balance)
	{
		if (mNfcServiceClient != null)
		{
			// Cancels any pending delayed clear from an earlier payment so it cannot wipe the
			// balance just shown.
			mHandler.removeCallbacksAndMessages(null);
			displayDecimalAmountNfc(balance);
		}
	}

	private void displayDecimalAmountNfc(BigDecimal amount)
	{
		// Uses the default locale's separators, so unlike getLastNfcScanInfo the decimal mark may
		// be a comma.
		Format formatter = new DecimalFormat("#0.00");
		mNfcServiceClient.displayMessage(String.valueOf(formatter.format(amount)));
	}

	private void displayPaymentAmountNfc(BigDecimal amount)
	{
		if (mNfcServiceClient != null)
		{
			displayDecimalAmountNfc(amount);

			// Clears the NFC display after 10000 ms unless displayBalanceNfc cancels it first.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					clearDisplayNfc();
				}
			}, 10000); // 10 seconds
		}
	}

	private void clearDisplayNfc()
	{
		if (mNfcServiceClient != null)
			mNfcServiceClient.clearDisplay();
	}

	private void displayNfcLookupStatus(String nfcId, String status)
	{
		String text = nfcId + " " + status;

		// Shown on the register skin as the tag ID, a space, then the status text.
		SkinOutputEvent event = new SkinOutputEvent("REG_Skin", "SetExtraInfo", text);
		mECROClient.getService().enqueueOutputEvent(event);
	}

	private boolean isPaymentInProcess()
	{
		return mPaymentDetails != null;
	}

	private void clearCurrentPaymentDetails()
	{
		mPaymentDetails = null;
	}

	private void finalizePayment(boolean isPaymentError)
	{
		// Only error payments go to the offline payment folder; in both cases mPaymentDetails must
		// still be set, since its amount is read next.
		if (isPaymentError)
			OfflineFileHelper.createOfflinePaymentFile(mPaymentDetails);

		displayPaymentAmountNfc(mPaymentDetails.amount);
		clearCurrentPaymentDetails();
		OperationCompleted(true);
	}

	private void doPaymentRequest()
	{
		if (mService != null)
			((CPOSWalletService) mService).payment(mPaymentDetails);
	}

	private void forceCloudServiceUpdate()
	{
		ServiceManager.updateNow(null);
	}
}
