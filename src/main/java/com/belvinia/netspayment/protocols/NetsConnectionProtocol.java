/*
 * Adapts the BaxiCtrl terminal client to the ConnectionProtocol interface: outgoing calls become
 * TransferAmountArgs or AdministrationArgs requests, and BaxiCtrl events return through one
 * listener that repackages them into the program's own callback argument types. The constructor
 * only creates the BaxiCtrl; setup stores the callback, applies fixed terminal settings, picks the
 * USB or IP driver, registers the listener and sets the device string, after which connect opens
 * the link. The purchase, reversal and return methods fill three type/amount slots and funnel
 * through trx. Request results are only logged, so callers learn outcomes from the callbacks.
 * close shuts the link and detaches the listener.
 */
package com.belvinia.netspayment.protocols;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.belvinia.netspayment.ConnectionProtocol;
import com.belvinia.netspayment.ConnectionProtocolCallback;
import com.belvinia.netspayment.ConnectionProtocolEnum;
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

public class NetsConnectionProtocol implements ConnectionProtocol {
    /**
     * Set in the constructor from the app_name string resource, so every log line here carries the
     * application name as its tag.
     */
    protected String TAG;

    protected Context context;
    protected Resources resources;
    protected ConnectionProtocolEnum connectionType;
    protected ConnectionProtocolCallback connectionProtocolCallback;
    protected BaxiCtrl baxiCtrl;

    /**
     * One instance is attached in setBaxiCtrlProperties and removed in close; each forwarding
     * handler checks connectionProtocolCallback for null first, and the TLD,
     * last-financial-result, JSON and barcode events are only logged.
     */
    protected BaxiCtrlEventListener baxiCtrlEventListener = new BaxiCtrlEventListener() {
        @Override
        public void OnStdRspReceived(StdRspReceivedEventArgs stdRspReceivedEventArgs) {
            // Logged as ignored, yet still signals onStdReceivedCallback, passing none of the
            // event's data.
            Log.d(TAG, "OnStdRspReceived - ignored");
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
                // The text is forwarded together with its display-text ID and source ID,
                // unchanged.
                connectionProtocolCallback.displayTextCallback(new DisplayTextArgs(displayTextEventArgs.getDisplayText(), displayTextEventArgs.getDisplaytextID(), displayTextEventArgs.getDisplaytextSourceID()));
            }

        }

        @Override
        public void OnLocalMode(LocalModeEventArgs localModeEventArgs) {
            Log.d(TAG, "OnLocalMode");
            // A single concatenated String of all result fields, used only for the debug log; just
            // four of these values are passed on below.
            String stringBuilder = "localModeEventArgs:\n" +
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
                    "Optional data =" + localModeEventArgs.getOptionalData() + "\n";
            Log.d(TAG, stringBuilder);

            if (null != connectionProtocolCallback) {
                // The TCC is appended only when a STAN/auth value is present
                String authorizationInfo = localModeEventArgs.getStanAuth();
                // Example: STAN/auth "123456" with TCC "X1" gives "123456 X1"; an empty STAN/auth
                // is sent as "".
                if (authorizationInfo.length() > 0) {
                    authorizationInfo += " " + localModeEventArgs.getTCC();
                }
                // The transaction outcome reaches the caller here as result, issuer ID, combined
                // authorization text and response code.
                connectionProtocolCallback.trxStatusCallback(new TrxStatusArgs(localModeEventArgs.getResult(), localModeEventArgs.getIssuerId(), authorizationInfo, localModeEventArgs.getResponseCode()));
            }
        }

        @Override
        public void OnTerminalReady(TerminalReadyEventArgs terminalReadyEventArgs) {
            Log.d(TAG, "OnTerminalReady");
            if (null != connectionProtocolCallback) {
                connectionProtocolCallback.onTerminalReady();
            }
        }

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
            // Errors are forwarded with their code and text but, unlike the other handlers, are
            // not logged.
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
     * Only creates the BaxiCtrl; it stays unconfigured and closed until setup and connect are
     * called.
     */
    public NetsConnectionProtocol(Context context, ConnectionProtocolEnum connectionType) {
        this.context = context;
        this.connectionType = connectionType;


        this.resources = context.getResources();
        this.TAG = resources.getString(R.string.app_name);

        baxiCtrl = new BaxiCtrl(context);
    }

    /**
     * Fixed terminal settings applied in one place; the listener is attached and the device path
     * set only after all other properties.
     */
    protected void setBaxiCtrlProperties(String devicePath) {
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

        // Any connection type other than USB or LAN leaves the serial driver at whatever BaxiCtrl
        // already holds.
        if (this.connectionType == ConnectionProtocolEnum.USB) {
            baxiCtrl.setSerialDriver("usb");
        } else if (this.connectionType == ConnectionProtocolEnum.LAN) {
            baxiCtrl.setSerialDriver("ip");
        }

        baxiCtrl.setSocketListenerPort(6001);
        baxiCtrl.setTerminalReady(1);
        baxiCtrl.setTidSupervision(0);
        baxiCtrl.setUseDisplayTextID(1);
        baxiCtrl.setUseSplitDisplayText(0);
        baxiCtrl.setVendorInfoExtended("CHD;chdpos;1.0.0.1;;");

        // Attached on every call; close removes it only when the link was open.
        baxiCtrl.addBaxiCtrlEventListener(baxiCtrlEventListener);

        baxiCtrl.setDeviceString(devicePath);
    }

    @Override
    public void setup(ConnectionProtocolCallback connectionProtocolCallback, String devicePath) {
        // The callback is stored before configuring, so it is in place once the listener is
        // attached.
        this.connectionProtocolCallback = connectionProtocolCallback;
        setBaxiCtrlProperties(devicePath);
    }

    @Override
    public void connect() {
        // Already-open links are left as they are, so repeated connect calls do nothing further.
        if (!baxiCtrl.isOpen()) {
            int ret = baxiCtrl.open();
            Log.d(TAG, "baxiCtrl.open: " + ret);

            // A return of 0 counts as failure; BaxiCtrl's reject code and info go into the
            // exception message, so callers must be ready for a RuntimeException.
            if (ret == 0) {
                throw new RuntimeException("Could not open connection. Reason: " + baxiCtrl.getMethodRejectCode() + " " + baxiCtrl.getMethodRejectInfo());
            }
        }
    }
    @Override
    public void close() {
        // When the link is not open nothing happens, and the listener also stays attached.
        if (baxiCtrl.isOpen()) {
            int ret = baxiCtrl.close();
            Log.d(TAG, "baxiCtrl.close: " + ret);

            baxiCtrl.removeBaxiCtrlEventListener(baxiCtrlEventListener);
        }
    }

    @Override
    public void test() {
        // Sends a fixed purchase of 1000 under operator "0000" with no VAT slot and always an
        // empty auth code; it does not use trx and the result is only logged.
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

        int ret = baxiCtrl.transferAmount(transferAmountArgs);
        Log.d(TAG, "Result: " + ret);
    }



    /**
     * Shared tail of the transaction methods: host data, article details and payment condition are
     * always overwritten with "", while the auth code is replaced only when null, so
     * purchaseOffline keeps its code and the others send "". The int result is only logged; the
     * outcome reaches the caller through the callbacks.
     */
    protected void trx(TransferAmountArgs transferAmountArgs) {
        transferAmountArgs.setHostData("");
        transferAmountArgs.setArticleDetails("");
        transferAmountArgs.setPaymentConditionCode("");
        if(null == transferAmountArgs.getAuthCode()) {
            transferAmountArgs.setAuthCode("");
        }
        int ret = baxiCtrl.transferAmount(transferAmountArgs);
        Log.d(TAG, "Result: " + ret);
    }

    @Override
    public void purchase(String operationID, int amount, int vat) {
        // Slot 1 carries the purchase amount, slot 2 is unused and slot 3 carries the VAT amount.
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operationID);
        transferAmountArgs.setType1(TrxTypeEnum.PURCHASE.getValue());
        transferAmountArgs.setAmount1(amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(vat);

        trx(transferAmountArgs);
    }

    @Override
    public void purchaseWitchCashback(String operationID, int amountNoCashback, int vat, int cashback) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operationID);
        transferAmountArgs.setType1(TrxTypeEnum.PURCHASE_WTIH_CASHBACK.getValue());
        // Slot 1 holds the total including cashback and slot 2 the goods part: amountNoCashback
        // 5000 and cashback 2000 give Amount1 7000 and Amount2 5000, with vat in slot 3.
        transferAmountArgs.setAmount1(amountNoCashback + cashback);
        transferAmountArgs.setType2(TrxTypeEnum.PURCHASE.getValue());
        transferAmountArgs.setAmount2(amountNoCashback);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(vat);
        trx(transferAmountArgs);
    }

    @Override
    public void purchaseOffline(String operationID, int amount, int vat, String authCode) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operationID);
        // The forced-offline purchase carries the caller's authorization code; a null code becomes
        // "" in trx.
        transferAmountArgs.setType1(TrxTypeEnum.FORCE_OFFLINE.getValue());
        transferAmountArgs.setAmount1(amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.VAT.getValue());
        transferAmountArgs.setAmount3(vat);
        transferAmountArgs.setAuthCode(authCode);
        trx(transferAmountArgs);
    }

    @Override
    public void reversal(String operationID, int amount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operationID);
        // Reversal and return of goods use slot 1 only; no VAT is sent.
        transferAmountArgs.setType1(TrxTypeEnum.REVERSAL.getValue());
        transferAmountArgs.setAmount1(amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount3(0);
        trx(transferAmountArgs);
    }

    @Override
    public void returnOfGoods(String operationID, int amount) {
        TransferAmountArgs transferAmountArgs = new TransferAmountArgs();
        transferAmountArgs.setOperID(operationID);
        transferAmountArgs.setType1(TrxTypeEnum.RETURN_OF_GOODS.getValue());
        transferAmountArgs.setAmount1(amount);
        transferAmountArgs.setType2(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount2(0);
        transferAmountArgs.setType3(TrxTypeEnum.UNUSED.getValue());
        transferAmountArgs.setAmount3(0);
        trx(transferAmountArgs);
    }

    @Override
    public void reconciliation() {
        Log.d(TAG, "reconciliation");
        // The administration code is fixed and the operator is "0000"; the return value of
        // administration is discarded, so any outcome shows only through listener events.
        AdministrationArgs administrationArgs = new AdministrationArgs();
        administrationArgs.AdmCode = 12592; // '1','0' = 0x3130 = decimal 12592
        administrationArgs.OperID = "0000";
        baxiCtrl.administration(administrationArgs);
    }


    @Override
    public void administration(int administrationCode) {
        Log.d(TAG, "administration");
        AdministrationArgs administrationArgs = new AdministrationArgs();
        // The caller's code is passed through unchanged, with the same fixed operator ID as
        // reconciliation and the return value likewise discarded.
        administrationArgs.AdmCode = administrationCode;
        administrationArgs.OperID = "0000";
        baxiCtrl.administration(administrationArgs);
    }
}
