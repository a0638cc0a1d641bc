/*
 * Front end for one payment terminal. It converts decimal amounts to integer hundredths, forwards
 * requests to a Comm and relays terminal events back to a single Listener. The constructor builds
 * the connection properties from its arguments, wraps the listener in an
 * IConnectionProtocolCallback and creates the Comm, which throws at once if no protocol name was
 * given. Callers then set a device name and a listener, run setup followed by connect, as
 * Initialize does, and issue transactions; close ends the connection.
 */
package com.belvinia.verifonepayment.paypoint;

import android.content.Context;
import android.util.Log;

import com.belvinia.androidlib.Interfaces.Terminals.IConnectionProtocolCallback;
import com.belvinia.androidlib.Interfaces.Terminals.KeyboardInputListener;
import com.belvinia.verifonepayment.Comm;
import com.belvinia.verifonepayment.R;

import java.util.Properties;

public class PayPoint {

    /**
     * Receives the events the callback forwards; the two onTransactionComplete forms mirror the
     * two completion shapes the protocol callback reports.
     */
    public interface Listener {
        void onConnect();

        void onDisconnect();

        void onDisplayText(String text);

        void onPrintText(String text, boolean flush);

        void onTransactionComplete(int reason, String description, byte status);

        void onTransactionComplete(String response, int reason);

        void onTransactionFailed(int type, String description);

        void onError(int errorCode, String description);

        void onTerminalReady();

        void onTerminalConnectStarted(boolean isOK);

        void SaveOrDeleteLastTender(boolean isNeedSave);

        void onStartKeyboardInput(int inputType, KeyboardInputListener listener);

    }

    private static final String TAG = "PayPoint";
    public boolean initialized;
    /**
     * Initialize checks this field and refuses to start while it is null; setup passes it to Comm.
     */
    private String mDeviceName;
    /**
     * May be null or replaced at any time; every callback checks it before forwarding, so events
     * that arrive with no listener are only logged.
     */
    private Listener mListener;
	private Comm mComm;
	private IConnectionProtocolCallback connectionProtocolCallback;
    /**
     * Public so that Initialize can log under the same tag as this class.
     */
    public final String LOG_TAG = "PayPoint";

    public PayPoint(Context context, String ipAddress, int port,
             String connectionProtocol, String defaultCurrency, String defaultLanguage,
             String machineNo) {

		// Each method logs the event and then forwards it to the listener held at call time, so a
		// listener set after construction still gets events.
		connectionProtocolCallback = new IConnectionProtocolCallback() {

			@Override
			public void connectCallback() {
				Log.d(TAG, "Connected");
				if (mListener != null)
					mListener.onConnect();
			}

            @Override
            public void disconnectCallback() {
                Log.d(TAG, "Disconnected");
                if (mListener != null)
                    mListener.onDisconnect();
            }

            @Override
			public void displayTextCallback(String displayText) {
				Log.d(TAG, "Display: " + displayText);
				if (mListener != null)
					mListener.onDisplayText(displayText);
			}

			@Override
			public void printerTextCallback(String printerText,
					boolean startNewJob) {
				Log.d(TAG, "Print: " + printerText);
				if (mListener != null)
					mListener.onPrintText(printerText, startNewJob);
			}

			@Override
			public void onErrorCallback(int errorCaseId, String errorMessage) {
				Log.d(TAG, "Error: " + errorMessage);
				if (mListener != null) {
					mListener.onError(errorCaseId, errorMessage);
				}
			}

			@Override
			public void trxComplete(int resultCode, String resultMsg,
					byte transactionType) {
                Log.d(TAG, "TrxStatus: completed, "+" response: " + transactionType);
				if (mListener != null) {
					mListener.onTransactionComplete(resultCode, resultMsg,
                            transactionType);
				}
			}

            @Override
			public void trxComplete(String response, int responseCode) {
				Log.d(TAG, "TrxStatus:  completed, "
                        +"refId:"
                        + response);
				if (mListener != null) {
					mListener.onTransactionComplete(response, responseCode);
				}
			}

            @Override
			public void trxFailed(String error) {
				Log.d(TAG, "TrxStatus: " + error);
				if (mListener != null) {
					// The protocol gives no failure type here, so -1 is passed as the type.
					mListener.onTransactionFailed(-1, error);
				}
			}

            @Override
            public void onTerminalReady() {
                Log.d(TAG, "Terminal Ready");
                if (mListener != null) {
                    mListener.onTerminalReady();
                }
            }

            @Override
            public void onTerminalConnectStarted(boolean isOK) {
                Log.d(TAG, "Terminal connect started");
                if (mListener != null) {
                    mListener.onTerminalConnectStarted(isOK);
                }
            }

            @Override
            public void SaveOrDeleteLastTender(boolean isNeedSave) {
                Log.d(TAG, isNeedSave ? "Last tender saved" : "Last tender deleted");
                if (mListener != null) {
                    mListener.SaveOrDeleteLastTender(isNeedSave);
                }
            }

            @Override
            public void startKeyboardInputCallBack(int inputType, KeyboardInputListener listener) {
                Log.d(TAG, "Input form started");
                if (mListener != null) {
                    mListener.onStartKeyboardInput(inputType, listener);
                }
            }

            @Override
            public void cannotConnectCallback(String message) {
            }
        };

		// Create the Comm Object
		mComm = new Comm(context, getConfig(context, ipAddress, port,
                connectionProtocol,
                defaultCurrency ,defaultLanguage, machineNo),
				connectionProtocolCallback);
	}

    String getDeviceName() {
        return mDeviceName;
    }

    public void close()
    {
        Log.d(TAG, "Closing ..");
        mComm.close();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setup() {
        // The device name becomes Comm's options string.
        mComm.setup(mDeviceName);
    }

    public void connect() {
        mComm.connect();
    }

    public void payment(double totalAmount) {
        // Rounding rather than casting matters: 0.29 * 100 is 28.999999999999996 as a double,
        // which a cast would cut to 28 while Math.round gives 29. Values past Integer.MAX_VALUE
        // hundredths wrap when the long from Math.round is cast to int. The transaction reference
        // is always 0.
        int amountToPay = (int) Math.round(totalAmount * 100);
        mComm.purchase(amountToPay, 0);
    }

    public void cancel() {
        mComm.cancel();
    }

    public void refund(double totalAmount) {
        int amountToPay = (int) Math.round(totalAmount * 100);
        // Refunds go to Comm.returnOfGoods with the same conversion to hundredths.
        mComm.returnOfGoods(amountToPay);
    }

    public void reversal(double totalAmount) {
        int amountToPay = (int) Math.round(totalAmount * 100);
        mComm.reversal(amountToPay);
    }

    public void cashBack(double tenderedAmount, double purchaseAmount) {
        int roundedTendered = (int) Math.round(tenderedAmount * 100);
        int roundedPurchase = (int) Math.round(purchaseAmount * 100);
        // Example: tendered 50.00 and purchase 32.50 give 5000 - 3250 = 1750 cash back. Rounding
        // each side first keeps the difference whole, and a tendered amount below the purchase
        // gives a negative value that is passed on as is.
        int cashBackAmount = roundedTendered - roundedPurchase;
        // Comm receives the purchase amount, not the tendered one, along with a fixed reference of
        // 0.
        mComm.purchaseWithCashback(roundedPurchase, 0, cashBackAmount);
    }

    public void offlinePayment(double amount, String referenceNumber) {
        int amountToPay = (int) Math.round(amount * 100);
        // The reference number travels as the payment description, while the integer reference is
        // 0.
        mComm.purchaseOffline(amountToPay, 0, referenceNumber);
    }

    public void administration(int admCode) {
        mComm.administration(admCode);
    }

    /** Builds the connection properties from the given parameters, skipping the null ones.
     */
    private Properties getConfig(Context context,String IPAddress, int port, String IP_PIM_OR_VIM,
                                 String defaultCurrency, String defaultLanguage, String machineNumber) {

        Properties configProperties = new Properties();
        // Protocol dependent configuration:
        if (IPAddress != null) {
            configProperties.put("ip_addr", IPAddress);
        }
        // The port is written as text every time, since a primitive int cannot be null.
        configProperties.put("ip_port", String.valueOf(port));
        // Stored under the connection_protocol resource string, which is the key Comm reads;
        // leaving it null makes the Comm constructor throw.
        if (IP_PIM_OR_VIM!=null)
            configProperties.put(context.getString(R.string.connection_protocol), IP_PIM_OR_VIM);

        if (defaultCurrency!=null) configProperties.put("default_currency", defaultCurrency);
        if (defaultLanguage != null) configProperties.put("default_language", defaultLanguage);
        if (machineNumber!=null) configProperties.put("machine_number", machineNumber);

        return configProperties;
    }
}
