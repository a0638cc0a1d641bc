/*
 * Adapts a BaxiCtrl payment-terminal client, driven over its "usb" serial driver, to the app's
 * ConnectionProtocol interface. The constructor only creates the client. setup stores the
 * callback, applies a fixed configuration and attaches the event listener. connect opens the link.
 * The transaction methods fill TransferAmountArgs slots and send them through one shared path.
 * Results come back asynchronously through the anonymous listener, which turns terminal events
 * into the app's callback argument types. close closes the link and detaches the listener, so
 * setup must run again before events are forwarded after a reconnect.
 */
package com.belvinia.netspayment.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.belvinia.netspayment.ConnectionProtocol;
import com.belvinia.netspayment.ConnectionProtocolCallback;
import com.belvinia.netspayment.R;
import com.belvinia.netspayment.TrxTypeEnum;
import com.belvinia.netspayment.callbackArgs.ConnectArgs;
import com.belvinia.netspayment.callbackArgs.DisconnectArgs;
import com.belvinia.netspayment.callbackArgs.DisplayTextArgs;
import com.belvinia.netspayment.callbackArgs.ErrorArgs;
import com.belvinia.netspayment.callbackArgs.PrinterTextArgs;
import com.belvinia.netspayment.callbackArgs.TrxStatusArgs;

import eu.quamera.baxi.client.AdministrationArgs;
import eu.quamera.baxi.client.BarcodeReaderEventArgs;
import eu.quamera.baxi.client.BaxiCtrl;
import eu.quamera.baxi.client.BaxiCtrlEventListener;
import eu.quamera.baxi.client.BaxiErrorEventArgs;
import eu.quamera.baxi.client.DisplayTextEventArgs;
import eu.quamera.baxi.client.JsonReceivedEventArgs;
import eu.quamera.baxi.client.LastFinancialResultEventArgs;
import eu.quamera.baxi.client.LocalModeEventArgs;
import eu.quamera.baxi.client.PrintTextEventArgs;
import eu.quamera.baxi.client.StdRspReceivedEventArgs;
import eu.quamera.baxi.client.TLDReceivedEventArgs;
import eu.quamera.baxi.client.TerminalReadyEventArgs;
import eu.quamera.baxi.client.TransferAmountArgs;

import java.util.Properties;

public class UsbConnectionProtocol implements ConnectionProtocol {


    protected String TAG;
    protected Properties properties;
    protected ConnectionProtocolCallback connectionProtocolCallback;
    protected Context context;
    protected BaxiCtrl baxiCtrl;
    protected UsbManager manager;
    protected Resources resources;
    /**
     * Vendor and product IDs, filled only by checkAndSetProperties from hexadecimal property
     * values.
     */
    protected int vendorId;
    protected int productId;
    protected UsbDevice usbDevice;


    /**
     * Receives every BaxiCtrl event. Each forwarding handler checks for a callback first, so an
     * event arriving while the callback is null is only logged. Handlers whose log says ignored,
     * apart from the standard response, never reach the callback.
     */
    protected BaxiCtrlEventListener baxiCtrlEventListener = new BaxiCtrlEventListener() {
        @Override
        public void OnStdRspReceived(StdRspReceivedEventArgs stdRspReceivedEventArgs) {
            Log.d(TAG, "OnStdRspReceived - ignored");
            // Only the fact that a standard response arrived is passed on; none of the fields in
            // stdRspReceivedEventArgs reach the callback.
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.onStdReceivedCallback();
            }
        }

        @Override
        public void OnPrintText(PrintTextEventArgs printTextEventArgs) {
            Log.d(TAG, "OnPrintText");
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.printerTextCallback(new PrinterTextArgs(printTextEventArgs.getPrintText()));
            }
        }

        @Override
        public void OnDisplayText(DisplayTextEventArgs displayTextEventArgs) {
            Log.d(TAG, "OnDisplayText");
            if (null != connectionProtocolCallback) {
                // Passes the text together with its display text ID and source ID, so the receiver
                // can tell messages apart without parsing the text.
                connectionProtocolCallback.displayTextCallback(new DisplayTextArgs(displayTextEventArgs.getDisplayText(), displayTextEventArgs.getDisplaytextID(), displayTextEventArgs.getDisplaytextSourceID()));
            }
        }

        // Carries the outcome of a transferAmount call. The transaction methods themselves only
        // log a return code, so this handler is where the app learns whether a payment succeeded.
        @Override
        public void OnLocalMode(LocalModeEventArgs localModeEventArgs) {
            Log.d(TAG, "OnLocalMode");
            // Dumps every result field at debug level, although only four values are forwarded
            // below.
            Log.d(TAG, "localModeEventArgs:\n" +
                    "Result =" + localModeEventArgs.getResult() + "\n" +
                    "Response code =" + localModeEventArgs.getResponseCode() + "\n" +
                    "Rejection reason =" + localModeEventArgs.getRejectionReason() + "\n" +
                    "Rejection source =" + localModeEventArgs.getRejectionSource() + "\n" +
                    "Verification method =" + localModeEventArgs.getVerificationMethod() + "\n" +
                    "Result data =" + localModeEventArgs.getResultData() + "\n" +
                    "Sequence number =" + localModeEventArgs.getSequenceNumber() + "\n" +
                    "Session munber =" + localModeEventArgs.getSessionNumber() + "\n" +
                    "account type =" + localModeEventArgs.getAccountType() + "\n" +
                    "accumulator update =" + localModeEventArgs.getAccumulatorUpdate() + "\n" +
                    "acquired Merchant =" + localModeEventArgs.getAcquirerMerchantID() + "\n" +
                    "Bank agent =" + localModeEventArgs.getBankAgent() + "\n" +
                    "Issuer id =" + localModeEventArgs.getIssuerId() + "\n" +
                    "Issuer Name =" + localModeEventArgs.getCardIssuerName() + "\n" +
                    "AED =" + localModeEventArgs.getAED() + "\n" +
                    "AID =" + localModeEventArgs.getAID() + "\n" +
                    "ATC =" + localModeEventArgs.getATC() + "\n" +
                    "IAC =" + localModeEventArgs.getIAC() + "\n" +
                    "Stan Auth =" + localModeEventArgs.getStanAuth() + "\n" +
                    "TCC =" + localModeEventArgs.getTCC() + "\n" +
                    "TVR =" + localModeEventArgs.getTVR() + "\n" +
                    "TSI =" + localModeEventArgs.getTSI() + "\n" +
                    "Optional data =" + localModeEventArgs.getOptionalData() + "\n"
            );
            if (null != connectionProtocolCallback) {
                // Joins the STAN/auth value and the TCC with a space, for example "123456" and
                // "A1" become "123456 A1". An empty STAN/auth value stays empty and the TCC is
                // then dropped.
                String authorityCode = localModeEventArgs.getStanAuth();
                if (authorityCode.length() > 0) {
                    authorityCode += " " + localModeEventArgs.getTCC();
                }
                // Forwards result, issuer ID, the combined authority code and response code.
                connectionProtocolCallback.trxStatusCallback(new TrxStatusArgs(localModeEventArgs.getResult(), localModeEventArgs.getIssuerId(), authorityCode, localModeEventArgs.getResponseCode()));
            }
        }

        @Override
        public void OnTerminalReady(TerminalReadyEventArgs terminalReadyEventArgs) {
            Log.d(TAG, "OnTerminalReady");
            // Because setTerminalReady(1) is configured, this fires each time the terminal can
            // accept a new command, which the app can use to pace its requests.
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.onTerminalReady();
            }
        }

        // Received but not forwarded; only logged.
        @Override
        public void OnTLDReceived(TLDReceivedEventArgs tldReceivedEventArgs) {
            Log.d(TAG, "OnTLDReceived - ignored");
        }

        @Override
        public void OnLastFinancialResult(LastFinancialResultEventArgs lastFinancialResultEventArgs) {
            Log.d(TAG, "OnLastFinancialResult - ignored");
        }

        @Override
        public void OnBaxiError(BaxiErrorEventArgs baxiErrorEventArgs) {
            Log.d(TAG, "OnBaxiError");
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.onErrorCallback(new ErrorArgs(baxiErrorEventArgs.getErrorCode(), baxiErrorEventArgs.getErrorString()));
            }
        }

        @Override
        public void OnJsonReceived(JsonReceivedEventArgs jsonReceivedEventArgs) {
            Log.d(TAG, "OnJsonReceived - ignored");
        }

        @Override
        public void OnBarcodeReader(BarcodeReaderEventArgs barcodeReaderEventArgs) {
            Log.d(TAG, "OnBarcodeReader - ignored");
        }

        // Fired by BaxiCtrl itself, not by connect(). A successful open is therefore reported
        // separately through this event.
        @Override
        public void OnConnected() {
            Log.d(TAG, "OnConnected");
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.connectCallback(new ConnectArgs());
            }
        }

        @Override
        public void OnDisconnected() {
            Log.d(TAG, "OnDisconnected");
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.disconnectCallback(new DisconnectArgs());
            }
        }
    };

    /**
     * Builds the BaxiCtrl client from the given context but neither configures nor opens it. The
     * log tag is taken from the app_name string resource.
     */
    public UsbConnectionProtocol(Context context, Properties properties) {
        this.properties = properties;
        this.context = context;
        resources = context.getResources();
        TAG = resources.getString(R.string.app_name);
        baxiCtrl = new BaxiCtrl(this.context);
    }


    /**
     * Reads vendor and product IDs as hexadecimal strings, for example "1A2B" becomes 6699. A
     * missing key throws a RuntimeException naming the key, and a non-hex value makes parseInt
     * throw NumberFormatException.
     */
    protected void checkAndSetProperties() {
        String vendorString = properties.getProperty(resources.getString(R.string.vendor_id));
        if (null == vendorString) {
            throw new RuntimeException("No such property in properties file: " + resources.getString(R.string.vendor_id));
        } else {
            vendorId = Integer.parseInt(vendorString, 16);
        }

        String productString = properties.getProperty(resources.getString(R.string.product_id));
        if (null == productString) {
            throw new RuntimeException("No such property in properties file: " + resources.getString(R.string.product_id));
        } else {
            productId = Integer.parseInt(productString, 16);
        }
    }

    /**
     * Applies one fixed configuration; only the device string varies per call. Display and printer
     * widths are 20 and 32 characters. The listener is attached here, so events are only delivered
     * after setup has run.
     */
    protected void setBaxiCtrlProperties(String deviceString) {

        baxiCtrl.setAutoGetCustomerInfo(0);
        baxiCtrl.setBaudRate(9600);
        baxiCtrl.setComPort(2);
        baxiCtrl.setCardInfoAll(0);
        baxiCtrl.setCutterSupport(1);
        baxiCtrl.setDisplayWidth(20);
        baxiCtrl.setIndicateEotTransaction(1);
        baxiCtrl.setMPosReceipts(0);
        baxiCtrl.setPowerCycleCheck(0);
        baxiCtrl.setPrinterWidth(32);
        baxiCtrl.setSerialDriver("usb");
        baxiCtrl.setSocketListenerPort(6100);
        baxiCtrl.setTerminalReady(1); //Makes TerminalReady get called every time the POI becomes ready to accept a new command.
        baxiCtrl.setTidSupervision(0);
        baxiCtrl.setUseDisplayTextID(1);
        baxiCtrl.setUseSplitDisplayText(0);
        baxiCtrl.setVendorInfoExtended("CHD;chdpos;1.0.0.1;;");
        baxiCtrl.addBaxiCtrlEventListener(baxiCtrlEventListener);
        baxiCtrl.setDeviceString(deviceString);

    }

    @Override
    public void setup(ConnectionProtocolCallback connectionProtocolCallback, String deviceString) {
        this.connectionProtocolCallback = connectionProtocolCallback;
        setBaxiCtrlProperties(deviceString);
    }

    @Override
    public void connect() {
        // Opening is skipped when the link is already open, so repeated connect calls do nothing.
        if (!baxiCtrl.isOpen()) {
            /* Open BaxiCtrl. */
            int result = baxiCtrl.open();
            Log.d(TAG, "baxiCtrl.open: " + result);

            // open returns 0 on failure. The reject code and info are read immediately after the
            // failed call and put into the exception.
            if (result == 0) {
                throw new RuntimeException("Could not open connection. Reason: " + baxiCtrl.getMethodRejectCode() + " " + baxiCtrl.getMethodRejectInfo());
            }
        }
    }

    @Override
    public void close() {
        // The listener is detached only when the link was open. If close is called on a closed
        // link, the listener stays attached.
        if (baxiCtrl.isOpen()) {
            int returnValue = baxiCtrl.close();
            Log.d(TAG, "baxiCtrl.close: " + returnValue);
            baxiCtrl.removeBaxiCtrlEventListener(baxiCtrlEventListener);
        }
        // Cleared whether or not the link was open.
        if (null != usbDevice) {
            usbDevice = null;
        }
    }

    @Override
    public void test() {
        // Sends a fixed purchase of 1000 for operator "0000", with the other two slots unused. The
        // return code is only logged; the outcome arrives later through OnLocalMode.
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID("0000");
        transferAmountArgs.setType1(TrxTypeEnum.PURCHASE.getValue());
        transferAmountArgs.setAmount1(1000);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount3(0);
        transferAmountArgs.setHostData("");
        transferAmountArgs.setArticleDetails("");
        transferAmountArgs.setPaymentConditionCode("");
        transferAmountArgs.setAuthCode("");
        int returnValue = baxiCtrl.transferAmount(transferAmountArgs);
        Log.d(TAG, "Result: " + returnValue);
    }

    /**
     * Shared send path for all transactions below. It blanks host data, article details and
     * payment condition code, and keeps any auth code the caller set, turning only a null one into
     * "". The return value is logged and not returned, so callers learn the result only through
     * the trxStatusCallback built in OnLocalMode.
     */
    protected void trx(TransferAmountArgs transferAmountArgs) {
        transferAmountArgs.setHostData("");
        transferAmountArgs.setArticleDetails("");
        transferAmountArgs.setPaymentConditionCode("");
        if (transferAmountArgs.getAuthCode() == null) {
            transferAmountArgs.setAuthCode("");
        }
        int returnValue = baxiCtrl.transferAmount(transferAmountArgs);
        Log.d(TAG, "Result: " + returnValue);
    }

    @Override
    public void purchase(String operID, int type1Amount, int type3Amount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operID);
        transferAmountArgs.setType1(TrxTypeEnum.PURCHASE.getValue());
        transferAmountArgs.setAmount1(type1Amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(type3Amount);
        trx(transferAmountArgs);
    }

    @Override
    public void purchaseWitchCashback(String operID, int type1Amount, int type3Amount, int cashbackAmount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operID);
        transferAmountArgs.setType1(TrxTypeEnum.PURCHASE_WTIH_CASHBACK.getValue());
        transferAmountArgs.setAmount1(cashbackAmount + type1Amount);
        transferAmountArgs.setType2(TrxTypeEnum.PURCHASE.getValue());
        transferAmountArgs.setAmount2(type1Amount);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(type3Amount);
        trx(transferAmountArgs);
    }

    @Override
    public void purchaseOffline(String operID, int type1Amount, int type3Amount, String authCode) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operID);
        transferAmountArgs.setType1(TrxTypeEnum.FORCE_OFFLINE.getValue());
        transferAmountArgs.setAmount1(type1Amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(type3Amount);
        transferAmountArgs.setAuthCode(authCode);
        trx(transferAmountArgs);
    }

    @Override
    public void reversal(String operID, int type1Amount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operID);
        transferAmountArgs.setType1(TrxTypeEnum.REVERSAL.getValue());
        transferAmountArgs.setAmount1(type1Amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount3(0);
        trx(transferAmountArgs);
    }

    @Override
    public void returnOfGoods(String operID, int type1Amount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operID);
        transferAmountArgs.setType1(TrxTypeEnum.RETURN_OF_GOODS.getValue());
        transferAmountArgs.setAmount1(type1Amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount3(0);
        trx(transferAmountArgs);
    }

    @Override
    public void reconciliation() {
        Log.d(TAG, "reconciliation");
        AdministrationArgs administrationArgs = new AdministrationArgs();
        administrationArgs.AdmCode = 12592;
        administrationArgs.OperID = "0000";
        baxiCtrl.administration(administrationArgs);
    }

    @Override
    public void administration(int admCode) {
        Log.d(TAG, "administration");
        AdministrationArgs administrationArgs = new AdministrationArgs();
        administrationArgs.AdmCode = admCode;
        administrationArgs.OperID = "0000";
        baxiCtrl.administration(administrationArgs);
    }

}
