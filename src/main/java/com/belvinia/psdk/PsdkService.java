/*
 * Runs a bound Android service that drives a payment terminal through a PsdkHandler. onCreate
 * subscribes to the handler's state observable, so each terminal state change lands in
 * processState. That method logs in, reconnects, records device details, or runs the pending
 * operation once a session is open. Purchase, Refund and Void only store the request and then
 * either log in or start a session. The payment or void call itself happens later, when the
 * SESSION_OPEN state arrives. If an unfinished-tender file is present, these three entry points
 * issue a transaction query instead. The service also exposes itself through a static instance,
 * which is set in onCreate.
 */
package com.belvinia.psdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.databinding.Observable;

import com.belvinia.androidlib.Android.AppInfo;
import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Interfaces.BarcodeScannerListener;
import com.solralio.payment_sdk.ReportManager;
import com.solralio.payment_sdk.TransactionManagerState;
import com.solralio.payment_sdk.TransactionType;

import java.io.File;

public class PsdkService extends Service {
    private static final String TAG = "PsdkService";
    private static PsdkService instance ;
    /**
     * Holds the last state passed to processState and is read by Purchase, Refund and Void. It is
     * null until the first change arrives; null matches neither UNKNOWN nor NOT_LOGGED_IN, so a
     * request made then goes straight to StartSession.
     */
    TransactionManagerState mState;
    /**
     * Created with the service object, but CreatePsdk is only called in onCreate, after the state
     * callback is registered.
     */
    private PsdkHandler mPsdkHandler = new PsdkHandler();
    private Activity mActivityContext;
    private double mAmount;
    private double mCashBackAmount;
    private Action mAction;
    private TransactionType mTransactionType;




    /* Binder */
    private final PsdkClientBinder mBinder = new PsdkClientBinder();

    enum Action {INIT, PAYMENT, VOID, FINISH_LAST_TRANSACTION }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        instance = this;

        // Registered before CreatePsdk, because an observable callback only sees changes made
        // after it is added; state changes raised during creation would otherwise never reach
        // processState.
        mPsdkHandler.mStateObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                processState(mPsdkHandler.mStateObservable.get());
            }
        });

        mPsdkHandler.CreatePsdk(this);
    }

    public void setContext(Context context){
        // The caller must pass an Activity; any other Context throws ClassCastException. The
        // stored activity is only used to launch the barcode scan.
        mActivityContext = (Activity) context;
    }

    public void Connect(String address, boolean connectFromReceipt){
        mPsdkHandler.Connect(address, connectFromReceipt);

        // Tells the handler whether an unfinished tender exists, so listeners can treat this
        // connection as a recovery of the last transaction.
        mPsdkHandler.OnTerminalConnectStarted(needsFinishLastTransaction());
    }

    public void Close() {
        mPsdkHandler.Close();
    }

    @Override
    public void onDestroy() {
        Close();
        super.onDestroy();
    }

    private boolean needsFinishLastTransaction() {
        // A leftover tender file marks a transaction whose outcome is still unknown; Purchase,
        // Refund and Void check it before starting anything new.
        return (new File("/data/data/com.belvinia.ecroandroid/DATA/last_tender.dat")).exists();
    }

    /**
     * mState is set before the switch: Login() inside it can report LOGGED_IN before the switch
     * ends, and that newer state must not be overwritten.
     */
    private void processState(TransactionManagerState state) {
        mState = state;
        switch (state) {
            case UNKNOWN:
                mPsdkHandler.Reconnect();
                break;
            case NOT_LOGGED_IN:
                mPsdkHandler.Login();
                break;
            case LOGGED_IN:
                // Stores the device serial both in the shared HardwareInfo field and in the
                // "SYSINFO" preferences; apply() writes the preferences in the background, so the
                // call does not block the callback.
                HardwareInfo.SerialNumber = mPsdkHandler.mPsdk.getDeviceInformation().getSerialNumber();
                SharedPreferences pref = instance.getSharedPreferences("SYSINFO", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("SERIAL_NUMBER", HardwareInfo.SerialNumber );
                editor.apply();

                AppInfo.psdkPaymentAppVersion = mPsdkHandler.mPsdk.getDeviceInformation().getPaymentAppVersion();
                // The SDK version is a fixed string here, unlike the payment app version, which is
                // read from the device.
                AppInfo.psdkVersion = "3.68.13";
                break;
            case SESSION_OPEN:
                // Runs whatever the last Purchase, Refund or Void stored. A refund reaches Payment
                // through the PAYMENT action, with its type set to REFUND.
                switch (mAction){
                    case PAYMENT:
                        mPsdkHandler.Payment(mAmount, mCashBackAmount, mTransactionType);
                        break;
                    case VOID:
                        mPsdkHandler.Void();
                        break;
                }
                break;
        }
    }

    public void PrintString(String text, boolean async) {
        mPsdkHandler.printText(text, async);
    }

    public void PrintBitmap(Bitmap bmp, boolean async) {
        mPsdkHandler.printBitmap(bmp, async);
    }

    public int getPrinterState(){
        return mPsdkHandler.getPrinterState();
    }

    public boolean IsPrintServiceAvailable(){
       return mPsdkHandler.isPrintServiceAvailable();
    }

    public void Purchase(double amount, double cashBackAmount) {
        // An unfinished earlier tender takes priority: the handler queries its outcome, and the
        // new purchase is dropped rather than queued.
        if(needsFinishLastTransaction()) {
            mPsdkHandler.TransactionQuery();
            return;
        }

        mAmount = amount;
        mCashBackAmount = cashBackAmount;
        mAction = Action.PAYMENT;
        mTransactionType = TransactionType.PAYMENT;

        // Without a login the request waits for the login flow; otherwise StartSession leads to
        // SESSION_OPEN, where processState makes the actual Payment call.
        if (mState == TransactionManagerState.UNKNOWN ||
                mState == TransactionManagerState.NOT_LOGGED_IN){
            mPsdkHandler.Login();
        } else {
            mPsdkHandler.StartSession();
        }
    }

    public void Refund(double amount) {
        if(needsFinishLastTransaction()) {
            mPsdkHandler.TransactionQuery();
            return;
        }

        mAmount = amount;
        // Cashback is forced to zero, so an earlier purchase's cashback never carries into a
        // refund.
        mCashBackAmount = 0;
        mAction = Action.PAYMENT;
        mTransactionType = TransactionType.REFUND;

        if (mState == TransactionManagerState.UNKNOWN ||
                mState == TransactionManagerState.NOT_LOGGED_IN){
            mPsdkHandler.Login();
        } else {
            mPsdkHandler.StartSession();
        }
    }

    public void Void() {
        if(needsFinishLastTransaction()) {
            mPsdkHandler.TransactionQuery();
            return;
        }

        // No amounts are set, because Void takes none; mAmount and mCashBackAmount keep their
        // earlier values.
        mAction = Action.VOID;
        mTransactionType = TransactionType.VOID_TYPE;

        if (mState == TransactionManagerState.UNKNOWN ||
                mState == TransactionManagerState.NOT_LOGGED_IN){
            mPsdkHandler.Login();
        } else {
            mPsdkHandler.StartSession();
        }
    }

    public void CancelTransaction() {
      mPsdkHandler.Abort();
    }

    public void EftDayCloseReport() throws NotSupportedException {
        // Asks the report manager for the capability first and throws NotSupportedException if it
        // is missing; closePeriodAndReconcile is only reached when the capability is reported.
        ReportManager reportManager = mPsdkHandler.mPsdk.getTransactionManager().getReportManager();
        if (!reportManager.isCapable("CLOSE_PERIOD_AND_RECONCILE_CAPABILITY")) {
            throw new NotSupportedException("Day Close Report not supported");
        }
        reportManager.closePeriodAndReconcile(null);
    }

    public void EftReport(boolean allGroups) throws NotSupportedException {
        // The flag is stored before the state check, so it stays set even when the method returns
        // early without requesting a report.
        mPsdkHandler.m_isZreport = allGroups;

        // Outside LOGGED_IN and SESSION_OPEN the call returns silently, with no exception and no
        // report.
        if(mPsdkHandler.mPsdk.getTransactionManager().getState() != TransactionManagerState.LOGGED_IN &&
        mPsdkHandler.mPsdk.getTransactionManager().getState() != TransactionManagerState.SESSION_OPEN) {
            return;
        }

        ReportManager reportManager = mPsdkHandler.mPsdk.getTransactionManager().getReportManager();
        if (!reportManager.isCapable("GET_GROUP_TOTALS_CAPABILITY")) {
            throw new NotSupportedException("EFT Group Report not supported");
        }
        // Requests totals for the group id the handler holds, passed as its decimal string.
        reportManager.getTotalsForGroup(String.valueOf(mPsdkHandler.m_TotalGroupId));
    }

    /* Binder */
    public class PsdkClientBinder extends Binder {
        public PsdkService getService() {
            return PsdkService.this;
        }
    }

    /**
     * Returns null until the service's onCreate has run.
     */
    public static PsdkService getInstance() {
        return instance;
    }

    public void setTrnListener(ConnectionProtocol.TrnListener trnListener) {
        mPsdkHandler.setTrnListener(trnListener);
    }

    public void setBarcodeScannerListener(BarcodeScannerListener listener) {
        mPsdkHandler.setPsdkBarcodeScannerListener(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void StartBarcodeScan() {
        mPsdkHandler.StartBarcodeScannerIntent(mActivityContext);
    }
}
