/*
 * Drives a payment terminal over HTTP, posting JSON bodies from JsonBodyCreator to one configured
 * address and reporting outcomes through a ConnectionProtocolCallback. setup must run before
 * connect or any transaction, since it stores the callback and builds fullAddress. connect sends a
 * status request and reports the terminal ready only on the exact reply "ashraitReady". Purchases,
 * returns of goods, reversals and administration requests each run on a new Timer after 100 ms. A
 * successful sale prints formatted receipts, reports the rrn and keeps trans_POS_id in
 * mOriginalUID, which the next reversal sends to cancel that sale.
 */
package com.belvinia.paxpayment.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.paxpayment.CardInputDialogFragment;
import com.belvinia.paxpayment.ConnectionProtocol;
import com.belvinia.paxpayment.ConnectionProtocolCallback;
import com.belvinia.paxpayment.HttpRequester;
import com.belvinia.paxpayment.JsonBodyCreator;
import com.belvinia.paxpayment.Objects.Listener;
import com.belvinia.paxpayment.Objects.ManualCardParams;
import com.belvinia.paxpayment.Objects.Responses.DoPeriodicResponse;
import com.belvinia.paxpayment.Objects.Responses.TransactionResponse;
import com.belvinia.paxpayment.R;
import com.belvinia.paxpayment.callbackArgs.ConnectArgs;
import com.belvinia.paxpayment.callbackArgs.DisplayTextArgs;
import com.belvinia.paxpayment.callbackArgs.ErrorArgs;
import com.belvinia.paxpayment.callbackArgs.PrinterTextArgs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class EthernetConnectionProtocol_adytech implements ConnectionProtocol
{
	private final Gson gson = new Gson();
	/**
	 * Null until setActivityContext is called; the card-input dialog needs its fragment manager to
	 * show itself.
	 */
	private Activity activityContext = null;

	@Override
	public void setActivityContext (Activity activity) {
		activityContext = activity;
	}

	protected Properties properties;

	protected Context context;
	protected Resources resources;

	protected ConnectionProtocolCallback connectionProtocolCallback;

	protected String TAG;

	private String mIpAddr;
	/**
	 * setup fills %s with the ip_addr property, and the result, kept in fullAddress, is the
	 * endpoint every request goes to.
	 */
	private final String DEFAULT_ADDRESS = "http://%s:8080/JTerminal";
	private final String COMPLETE = "complete";
	private final String CANCEL = "cancel";
	private final String CURRENT_RESPONSE = "current_response";

	private HttpRequester httpRequester;

	private JsonBodyCreator jsonBodyCreator;

	/**
	 * The status, retailer-info and periodic bodies depend only on the merchant id, so the
	 * constructor builds them once; transactionString is rebuilt for each transaction.
	 */
	private String statusString;
	private String infoString;
	private String periodicString;
	private String transactionString;

	private String fullAddress;

	/**
	 * Boolean.parseBoolean yields false when "split_payments" is missing or is anything other than
	 * "true" in any letter case, so plain purchases are the default.
	 */
	private boolean mSplitPayments;
	private ManualCardParams mCardParams;
	private int mPrinterLength;
	/**
	 * trans_POS_id of the latest successful doTransaction or doCnpTransaction; null until one
	 * succeeds, and it is the only identifier a reversal sends.
	 */
	private String mOriginalUID;

	public EthernetConnectionProtocol_adytech(Context context, Properties properties, String merchantId, int printerLength)
	{
		this.properties = properties;
		this.context = context;
		this.resources = context.getResources();

		httpRequester = new HttpRequester(context);
		jsonBodyCreator = new JsonBodyCreator(merchantId);
		statusString = jsonBodyCreator.prepareGetStatus();
		infoString = jsonBodyCreator.prepareGetRetailerInfo();
		periodicString = jsonBodyCreator.prepareDoPeriodic();

		TAG = resources.getString(R.string.protocol_name_adytech);
		mPrinterLength = printerLength;

		// Sets the locale on the Configuration of the context's shared Resources and applies it,
		// so later getString calls here, including prompts and error texts, resolve against the
		// "iw" resources.
		Locale myLocale = new Locale("iw");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Configuration conf = context.getResources().getConfiguration();
		conf.setLocale(myLocale);
		context.getResources().updateConfiguration(conf, dm);

	}

	/**
	 * Initalise the Terminal.
	 */
	private void initialise()
	{
		// Only exceptions thrown while issuing the request reach the catch; replies and request
		// errors arrive through the Listener instead.
		try
		{
			httpRequester.requestString(fullAddress, statusString, new Listener() {
				@Override
				public void onResponse(Object response) {
					Log.d(TAG, "OnTerminalReady, response: "+response);
					// A null reply is treated as a lost connection rather than as an unknown
					// status.
					if (response==null) {
						connectionProtocolCallback.onInitializeFailed("Connection lost");
						return;
					}

					// Only this exact text counts as ready, and connectCallback fires before
					// onTerminalReady; any other text, such as a terminal error message, is passed
					// on as the failure reason.
					if (response.toString().equals("ashraitReady"))
					{
						connectionProtocolCallback.connectCallback(new ConnectArgs());
						connectionProtocolCallback.onTerminalReady();
					}
					else
						connectionProtocolCallback.onInitializeFailed(response.toString());
				}

				@Override
				public void onError(int errorCode, String errorString) {
					connectionProtocolCallback.onInitializeFailed(errorString);
				}
			});
		}
		catch (Exception e)
		{
			String errorMessage = context.getResources().getString(R.string.error_adytech_init, e.getMessage());
			connectionProtocolCallback.onInitializeFailed(errorMessage);
			Log.e(context.getResources().getString(R.string.protocol_name_adytech), errorMessage, e);
		}
	}

	@Override
	public void setup(ConnectionProtocolCallback connectionProtocolCallback)
	{
		// Every later path dereferences connectionProtocolCallback, so calling connect or a
		// transaction before setup throws NullPointerException.
		this.connectionProtocolCallback = connectionProtocolCallback;
		mIpAddr = properties.getProperty("ip_addr");
		// String.format turns a missing ip_addr into the text "null" inside the address rather
		// than failing here.
		fullAddress = String.format(DEFAULT_ADDRESS, mIpAddr);

		mSplitPayments = Boolean.parseBoolean(properties.getProperty("split_payments"));
	}

	@Override
	public void connect()
	{
		initialise();
	}

	@Override
	public void purchase(final int amount)
	{
		Log.d(TAG, "Purchase Transaction");
		// Each call starts its own Timer thread that runs the task once after 100 ms, so purchase
		// returns at once and the blocking keypad wait of split mode never runs on the caller's
		// thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try
				{
					// A plain purchase sends transaction type 1, sub-type 1, no per-payment amount
					// and zero payments.
					if (mSplitPayments)
						doSplitTransaction(amount);
					else
						doTransaction(amount,  0, 1, 1, 0);
				} catch (Exception e)
				{
					e.printStackTrace();
					connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
				}
			}
		}, 100);
	}

	@Override
	public void cancel()
	{
		// Only logs; no request reaches the terminal.
		Log.d(TAG, "Cancel Transaction");
	}

	@Override
	public void reversal(final int amount)
	{
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// The cancel body names the transaction by mOriginalUID alone, so it targets the
				// last successful sale.
				String restRequestString = jsonBodyCreator.prepareCancelTransaction(mOriginalUID);
				httpRequester.requestJson(fullAddress, restRequestString, new Listener()
				{
					@Override
					public void onResponse(Object response) {
						if (response==null)
						{
							connectionProtocolCallback.trxFailed(new ErrorArgs(-1, "Connection lost"));
							return;
						}

						TransactionResponse result = gson.fromJson(response.toString(), TransactionResponse.class);
						int resultCode = result.result_code;
						// Result code 0 means success, and receipts are sent to the printer before
						// trxComplete. Unlike a sale, a reversal leaves mOriginalUID unchanged, so
						// a second reversal sends the same identifier.
						if (resultCode == 0)
						{
							printReceipts(result, mPrinterLength);
							connectionProtocolCallback.trxComplete(result.rrn);
						}
						else
							connectionProtocolCallback.trxFailed(new ErrorArgs(resultCode, result.result_msg));
					}

					@Override
					public void onError(int errorCode, String errorString) {
						connectionProtocolCallback.trxFailed(new ErrorArgs(errorCode, errorString));
						return;
					}
				});
			}
		}, 100);
	}

	@Override
	public void returnOfGoods(final int amount)
	{
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try
				{
					// Identical to a plain purchase except for transaction type 53, and split mode
					// is never offered.
					doTransaction(amount, 0, 53, 1, 0);
				} catch (Exception e)
				{
					e.printStackTrace();
					connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in transaction"));
				}
			}
		}, 100);
	}

	@Override
	public void purchaseWithCashBack(int amount, int cashBack)
	{

	}

	@Override
	public void administration(final int admCode)
	{
		Log.d(TAG, "administration");
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// Only codes 48, 50 and 51 are handled; any other admCode schedules a task that
				// calls no callback at all.
				if (admCode == 48) //Day close report
				{
					try
					{
						// The periodic body was prebuilt in the constructor, so this request
						// carries no per-call data.
						httpRequester.requestJson(fullAddress, periodicString, new Listener()
						{
							@Override
							public void onResponse(Object response) {
								if (response==null)
								{
									connectionProtocolCallback.trxFailed(new ErrorArgs(-1, "Connection lost"));
									return;
								}

								DoPeriodicResponse result = gson.fromJson(response.toString(), DoPeriodicResponse.class);
								// The report text goes to the printer first, then trxComplete
								// reports success with an empty reference.
								connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(result.report));
								connectionProtocolCallback.trxComplete("");
							}

							@Override
							public void onError(int errorCode, String errorString) {
								connectionProtocolCallback.trxFailed(new ErrorArgs(errorCode, errorString));
							}
						});
					} catch (Exception e)
					{
						e.printStackTrace();
						connectionProtocolCallback.onErrorCallback(new ErrorArgs(-1, "Error in Day Close Report"));
					}
				}



				else if (admCode == 50) //X
				{
					// Codes 50 and 51 reach no terminal and report error -2 at once.
					String errorMessage = "X Report not supported";
					try
					{
						connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, errorMessage));

					} catch (Exception e)
					{
						e.printStackTrace();
						connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, "Error in X Report"));
					}
				}
				else  if (admCode == 51) //Z
				{
					String errorMessage = "Z Report not supported";
					try
					{
						connectionProtocolCallback.onErrorCallback(new ErrorArgs(-2, errorMessage));

					} catch (Exception e)
					{
						e.printStackTrace();
						connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Error in Z report"));
					}
				}


			}
		}, 100);
	}

	@Override
	public void close()
	{
	}

	@Override
	public void test()
	{
	}

	/**
	 * Formats each receipt entry, a JSON object with "key" and "value", as one line padded to
	 * printerLength. With width 32, key "Total" and value "10.00", dupCount is 32 - 5 - 5 - 1 = 21
	 * spaces, giving a 32-character line. When key, value and colon already reach the width,
	 * dupCount is zero or negative, no spaces are added and the line runs past the width.
	 */
	private void printReceipts(TransactionResponse response, int printerLength) {
		StringBuilder builder = new StringBuilder();

		for (JsonElement element : response.customer_receipt) {
			String key = element.getAsJsonObject().get("key").getAsString();
			String value = element.getAsJsonObject().get("value").getAsString();
			int dupCount = printerLength - key.length() - value.length() - 1;
			StringBuilder fill = new StringBuilder();
			while (fill.length() < dupCount)
				fill.append(" ");

			builder.append(key).append(':').append(fill).append(value).append('\n');
		}
		// Control character 14 separates the customer lines from the merchant lines and 12 closes
		// the text; both receipts go out in a single printer callback.
		builder.append((char) 14);
		for (JsonElement element : response.merchant_receipt) {
			String key = element.getAsJsonObject().get("key").getAsString();
			String value = element.getAsJsonObject().get("value").getAsString();
			int dupCount = printerLength - key.length() - value.length() - 1;
			StringBuilder fill = new StringBuilder();
			while (fill.length() < dupCount)
				fill.append(" ");

			builder.append(key).append(':').append(fill).append(value).append('\n');
		}
		builder.append((char) 12);

		connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(builder.toString()));
	}

	/**
	 * The first prompt uses keypad type 1 and a 120-second timeout. A confirmed "2" asks for 1 to
	 * 36 payments and uses sub-type 8; "3" asks for 3 to 24 and uses sub-type 6; any other
	 * confirmed text, including empty, sends sub-type 1 with numOfPayments 1. A non-number, an
	 * out-of-range count or an unconfirmed prompt ends in error -3 "Payment cancelled".
	 */
	private void doSplitTransaction(long totalPayment) {
		String[] input = waitForInputOrCancel(resources.getString(R.string.payments_or_credit), 1, 120);

		// Timeout, cancel, abort or an unanswered wait leave input[1] other than "confirm", so the
		// switch is skipped and the cancelled error follows.
		if (input[1].equals("confirm"))
			switch (input[0]) {
				// A switch takes default only when no case matches, so listing it first does not
				// shadow "2" or "3".
				default:
				doTransaction(totalPayment, 0, 1, 1, 1);
				return;
				case "2": { //N_Payments
					input = waitForInputOrCancel(resources.getString(R.string.payments_count), 2, 120);
					if (input[1].equals("confirm")) {
						try {
							int payments = Integer.parseInt(input[0]);
							if (payments > 0 && payments <= 36) {
								// Integer division sets the per-payment amount: a total of 1000
								// over 3 payments sends 333 while the total sent stays 1000.
								doTransaction(totalPayment, totalPayment / payments, 1, 8, payments);
								return;
							}
						} catch (NumberFormatException e) {
							// A non-numeric count is only logged; control then breaks out to the
							// cancelled error.
							Log.d(TAG, e.getMessage());
						}
					}
					break;
				}
				case "3": { //Credit
					input = waitForInputOrCancel(resources.getString(R.string.credit_count), 2, 120);
					if (input[1].equals("confirm")) {
						try {
							int payments = Integer.parseInt(input[0]);
							if (payments >= 3 && payments <= 24) {
								doTransaction(totalPayment, totalPayment / payments, 1, 6, payments);
								return;
							}
						} catch (NumberFormatException e) {
							Log.d(TAG, e.getMessage());
						}
					}
					break;
				}
		}

		connectionProtocolCallback.onErrorCallback(new ErrorArgs(-3, "Payment cancelled"));
	}

	private void doTransaction(long totalPayment, long amount, int transactionType, int subType, int numOfPayments)
	{
		// Overwrites the shared transactionString on each call; the body built here is the one
		// sent below.
		transactionString = jsonBodyCreator.prepareDoTransaction(transactionType, subType, totalPayment, amount, numOfPayments);
		httpRequester.requestJson(fullAddress, transactionString, new Listener()
		{
			@Override
			public void onResponse(Object response) {
				if (response==null)
				{
					connectionProtocolCallback.trxFailed(new ErrorArgs(-1, "Connection lost"));
					return;
				}

				TransactionResponse result = gson.fromJson(response.toString(), TransactionResponse.class);
				int resultCode = result.result_code;
				if (resultCode == 0)
				{
					// Recorded before printing so a following reversal can name this transaction.
					mOriginalUID = result.trans_POS_id;
					printReceipts(result, mPrinterLength);
					connectionProtocolCallback.trxComplete(result.rrn);
				}
				else
					connectionProtocolCallback.trxFailed(new ErrorArgs(resultCode, result.result_msg));
			}

			@Override
			public void onError(int errorCode, String errorString) {
				connectionProtocolCallback.trxFailed(new ErrorArgs(errorCode, errorString));
			}
		});
	}

	private void doCnpTransaction(long totalPayment, long amount, int transactionType, int subType, int numOfPayments)
	{
		// Same request and reply handling as doTransaction, except the body also carries
		// mCardParams.
		transactionString = jsonBodyCreator.prepareDoCnpTransaction(transactionType, subType, totalPayment, amount, numOfPayments, mCardParams);
		httpRequester.requestJson(fullAddress, transactionString, new Listener()
		{
			@Override
			public void onResponse(Object response) {
				if (response==null)
				{
					connectionProtocolCallback.trxFailed(new ErrorArgs(-1, "Connection lost"));
					return;
				}

				TransactionResponse result = gson.fromJson(response.toString(), TransactionResponse.class);
				int resultCode = result.result_code;
				if (resultCode == 0)
				{
					mOriginalUID = result.trans_POS_id;

					printReceipts(result, mPrinterLength);
					connectionProtocolCallback.trxComplete(result.rrn);
				}
				else
					connectionProtocolCallback.trxFailed(new ErrorArgs(resultCode, result.result_msg));
			}

			@Override
			public void onError(int errorCode, String errorString) {
				connectionProtocolCallback.trxFailed(new ErrorArgs(errorCode, errorString));
			}
		});
	}

	/**
	 * Update GUI which waiting for input from keypad.
	 * Wait for input from keypad or cancel button
	 *
	 * @param headerMsg - GUI message.
	 * @param keyboardType - keypad type.
	 * @param timeOut - timeout for keyboard input, in seconds.
	 * @return Result of input.
	 */

	private String[] waitForInputOrCancel(final String headerMsg, final int keyboardType, final int timeOut) {
		// inputResult[0] holds the typed text and inputResult[1] the outcome; an empty outcome
		// means no listener has fired yet.
		final Object syncToken = new Object();
		final String[] inputResult = {"", ""};

		try
		{
			connectionProtocolCallback.displayTextCallback(new DisplayTextArgs(headerMsg, 1, 1));

			Thread.sleep(100);

			connectionProtocolCallback.startKeyboardInputCallBack(keyboardType, new KeyboardInputListener()
			{
				@Override
				public void onInputRequestConfirm(String s)
				{
					inputResult[0] = s;
					inputResult[1] = "confirm";
					synchronized (syncToken)
					{
						syncToken.notify();
					}
				}

				@Override
				public void onKeyboardInputCancel()
				{
					inputResult[1] = "cancel";
					synchronized (syncToken)
					{
						syncToken.notify();
					}
				}

				@Override
				public void onKeyboardInputTimeOut()
				{
					inputResult[1] = "timeout";
					synchronized (syncToken)
					{
						syncToken.notify();
					}
				}

				@Override
				public void onKeyboardInputAbort()
				{
					synchronized (syncToken)
					{
						inputResult[1] = "abort";
						syncToken.notify();
					}
				}
			});

			// The emptiness check runs under the same lock the listeners notify on, so an answer
			// that came before this block skips the wait. With timeOut 120 the wait lasts at most
			// 120000 ms; if it expires, inputResult[1] stays empty and callers treat it as not
			// confirmed.
			synchronized (syncToken)
			{
				if (inputResult[1].isEmpty())
					syncToken.wait(timeOut * 1000);
			}

		} catch (InterruptedException e)
		{
			// An interrupt is printed and swallowed, and whatever result is present is returned.
			e.printStackTrace();
		}
		return inputResult;
	}

	private ManualCardParams waitForInputOrCancel(final int timeOut, String header) {
		final Object syncToken = new Object();
		// Starts as an empty ManualCardParams, which is what the caller gets if the dialog is
		// declined or never answered in time.
		final ManualCardParams[] inputResult = {new ManualCardParams()};
		final CardInputDialogFragment fragment = new CardInputDialogFragment();
		fragment.setStyle(1, 0);

		CardInputDialogFragment.DialogListener callback = new CardInputDialogFragment.DialogListener() {
			@Override
			public void onDialogResult(CardInputDialogFragment cardInputDialogFragment, boolean isApproved) {
				// Only an approved dialog replaces the result, but every answer wakes the waiting
				// thread.
				if (isApproved) {
					ManualCardParams cardParams = cardInputDialogFragment.getParams();
					inputResult[0] = cardParams;
				}
				synchronized (syncToken) {
					syncToken.notify();
				}
			}
		};

		fragment.setListener(callback);
		try {
			// activityContext must have been set through setActivityContext first, otherwise this
			// throws NullPointerException.
			fragment.show(activityContext.getFragmentManager(), "Card input dialog");
			fragment.setHeader(header);

			synchronized (syncToken) {
				// The wait is unconditional and bounded by timeOut seconds; afterwards the dialog
				// is dismissed whether or not it was answered.
				syncToken.wait(timeOut * 1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fragment.dismiss();
		return inputResult[0];
	}

	/**
	 * Accepts any card parameters: it returns true regardless of state.
	 */
	private boolean cardParamsIsValid() {
		return true;
	}


}
