/*
 * Android bound service that brings up the PAX terminal hardware. onCreate stores the instance
 * statically, then on a pool thread obtains the DAL, initialises the printer and its font, saves
 * the terminal serial number and finally tells the payment-app listener that the terminal is
 * connected. PaxA920Printer and isServiceUsable read the DAL through that static instance, so
 * neither works until the background step has run. Clients bind to reach the service object
 * through the binder and assign their listeners; the connection listener has to be set before the
 * background task reaches its last step.
 */
package com.belvinia.paxa920pro;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.belvinia.androidlib.Android.HardwareInfo;
import com.belvinia.androidlib.Interfaces.BarcodeScannerListener;
import com.belvinia.androidlib.Interfaces.Terminals.IPaymentAppConnectionListener;
import com.belvinia.androidlib.ui.Toaster;
import com.belvinia.paxa920pro.printer.PaxA920Printer;
import com.pax.dal.IDAL;
import com.pax.dal.IScanner;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.entity.ETermInfoKey;
import com.pax.neptunelite.api.NeptuneLiteUser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PaxA920ProService extends Service {
    private final PaxA920ProClientBinder mBinder = new PaxA920ProClientBinder();
    private static PaxA920ProService instance;
    /**
     * Two core threads stay alive, up to six run at once, and extra threads end after 60 idle
     * seconds. The SynchronousQueue holds nothing, so a submission while all six are busy is
     * rejected with RejectedExecutionException under the default policy.
     */
    private static final ExecutorService appThreadPool = new ThreadPoolExecutor(
            2, // Minimal number of threads, even if they are IDLE.
            6, // We also want a Maximum_Pool_Size of Threads.
            60L, // The inactive threads timeout time.
            TimeUnit.SECONDS, // The unit of time used to specify the keepAliveTime parameter.
            new SynchronousQueue<>()); // A direct handoff.

    private static IDAL dal;
    private IPaymentAppConnectionListener mPaymentAppConnectionListener;
    private BarcodeScannerListener mBarcodeScannerListener;
    private IScanner scanner;

    final public static int INT_WHAT = 0;

    public static PaxA920ProService getInstance() {
        return instance;
    }

    /**
     * Synchronized on the class, so concurrent callers hand their tasks over one at a time.
     */
    public static synchronized void runInBackground(Runnable r) {
        appThreadPool.submit(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        PaxA920ProService.runInBackground(() -> {

            // Firstly get the DAL instance.
            try {
                // Because the task goes in through submit, the RuntimeException below is captured
                // in the discarded Future instead of ending the process; the later steps are
                // skipped and dal stays null.
                dal = NeptuneLiteUser.getInstance().getDal(PaxA920ProService.getInstance().getApplicationContext());
            } catch (Exception e) {
                Toaster.ShowLong(this, "Cannot start dal!");
                throw new RuntimeException(e);
            }

            // Secondly initialize the printer.
            getPrinter().init();
            // The printer singleton is built by the first getPrinter() call just above, and it
            // reads dal from this service, so both printer calls must come after the DAL step; the
            // font is applied after init.
            getPrinter().fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);

            // Set other information.
            HardwareInfo.SerialNumber = (String) dal.getSys().getTermInfo().get(ETermInfoKey.SN);
            // The serial number is also kept in the private SYSINFO preferences under
            // SERIAL_NUMBER, and apply() writes it asynchronously.
            PaxA920ProService.getInstance()
                    .getSharedPreferences("SYSINFO", MODE_PRIVATE)
                    .edit()
                    .putString("SERIAL_NUMBER", HardwareInfo.SerialNumber)
                    .apply();

            mPaymentAppConnectionListener.onPaymentAppConnected();
        });
    }

    public class PaxA920ProClientBinder extends Binder {
        public PaxA920ProService getService() {
            return PaxA920ProService.this;
        }
    }

    // <editor-fold desc="Callback assign">
    public void setPaymentAppConnectionListener(IPaymentAppConnectionListener paymentAppConnectionListener) {
        mPaymentAppConnectionListener = paymentAppConnectionListener;
    }

    public void setBarcodeScannerListener(BarcodeScannerListener barcodeScannerListener) {
        this.mBarcodeScannerListener = barcodeScannerListener;
    }
    // </editor-fold>

    // <editor-fold desc="Printer operations">
    public PaxA920Printer getPrinter() {
        return PaxA920Printer.getInstance();
    }
    // </editor-fold>

    // <editor-fold desc="Scanner operations">
    public void StartBarcodeScan(){
        // Configures a single read with a 10 000 ms timeout and a 1000 ms interval, then starts
        // the scan. Each decoded code reaches the listener through onRead, while finish and cancel
        // both send an empty string and close the scanner, so an empty string marks the end of a
        // scan.
        scanner.open();
        scanner.setTimeOut(10_000);
        scanner.setContinuousTimes(1);
        scanner.setContinuousInterval(1000);

        // Callback
        scanner.start(new IScanner.IScanListener() {
            @Override
            public void onRead(String s) {
                mBarcodeScannerListener.onScan(s);
            }

            @Override
            public void onFinish() {
                mBarcodeScannerListener.onScan("");
                scanner.close();
            }

            @Override
            public void onCancel() {
                mBarcodeScannerListener.onScan("");
                scanner.close();
            }
        });
    }

    public void StopBarcodeScan() {
        if (scanner != null) {
            scanner.close();
        }
    }
    // </editor-fold>

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public IDAL getDal() {
        return dal;
    }

    /**
     * True only after onCreate has set the instance and the background task has obtained the DAL.
     */
    public boolean isServiceUsable() {
        return instance != null && instance.getDal() != null;
    }
}
