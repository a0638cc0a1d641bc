package com.belvinia.psdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belvinia.androidlib.ui.Toaster;
import com.solralio.peripherals.IDirectPrintListener;
import com.solralio.peripherals.IDirectPrintService;

import java.util.List;

/**
 * Binds to the direct print service and prints synchronously. Each print call blocks until the
 * listener reports complete, failed, cancel or block, or the service disconnects.
 */
public class PsdkPrintService {
    private static String TAG = "PsdkPrintService";

    private IDirectPrintService mDirectPrintService;
    /**
     * Monitor shared by the print calls, which wait on it, and the listener callbacks, which
     * notify it.
     */
    private final Object mSyncToken = new Object();
    /** Set under mSyncToken when the listener reports the job ended or the service disconnects; a print call waits for it. */
    private boolean mJobEnded;
    private PrinterState mPrinterState = PrinterState.PS_OK;
    private Context mContext;

    private final IDirectPrintListener mPrintListener = new IDirectPrintListener.Stub() {
        @Override
        public void started(String id) throws RemoteException {
            // Sends no notify, so a waiting print call keeps waiting while the job is in progress.
            mPrinterState = PrinterState.PS_IN_PROCESS;
            Log.i(TAG, "print started");
        }

        @Override
        public void block(String id, String reason) throws RemoteException {
            Log.i(TAG,"print blocked");
            synchronized (mSyncToken) {
                mPrinterState = PrinterState.PS_BLOCK;
                mJobEnded = true;
                mSyncToken.notify();
            }
        }

        @Override
        public void cancel(String id) throws RemoteException {
            Log.i(TAG,"print cancel");
            synchronized (mSyncToken) {
                mPrinterState = PrinterState.PS_CANCEL;
                mJobEnded = true;
                mSyncToken.notify();
            }
        }

        @Override
        public void failed(String id, String msg, int code) throws RemoteException {
            Log.i(TAG, "failed: ");
            synchronized (mSyncToken) {
                mPrinterState = PrinterState.PS_FAIL;
                mJobEnded = true;
                mSyncToken.notify();
            }
        }

        @Override
        public void complete(String id) throws RemoteException {
            Log.i(TAG, "complete: ");
            synchronized (mSyncToken) {
                mPrinterState = PrinterState.PS_OK;
                mJobEnded = true;
                mSyncToken.notify();
            }
        }
    };

    public enum PrinterState {
        PS_OK,
        PS_IN_PROCESS,
        PS_BLOCK,
        PS_FAIL,
        PS_CANCEL,
        PS_NOT_INIT
    }

    private ServiceConnection mServiceConnection = null;
    /**
     * Set only when bindService returned true. Close() checks it because unbinding a connection
     * that was never bound throws IllegalArgumentException.
     */
    private boolean mServiceBinded = false;

    public PsdkPrintService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Binds to the direct print service
     */
    public void bindToPrintService(){

        Intent startIntent = new Intent("com.solralio.intent.action.DIRECT_PRINT");
        startIntent.addCategory("com.solralio.intent.category.DIRECT_PRINT");

        // Android 5.0 and later reject implicit intents in bindService, so the intent is resolved
        // to an explicit component first.
        Intent eintent = getExplicitFromImplicit(startIntent);

        ServiceConnection connection = new ServiceConnection(){

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // Set on the binder callback. isPrintServiceAvailable() polls this field until it
                // is non-null.
                mDirectPrintService = IDirectPrintService.Stub.asInterface(service);

                Log.d(TAG,"Print service connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                mDirectPrintService = null;
                Log.d(TAG,"Print service disconnected");
                synchronized (mSyncToken) {
                    mPrinterState = PrinterState.PS_FAIL;
                    mJobEnded = true;
                    mSyncToken.notify();
                }
            }
        };

        mServiceConnection = connection;

        boolean status = false;
        // If no single service matched, status stays false and the toast below is shown.
        if (eintent != null) {
            status = mContext.bindService(eintent, connection, Context.BIND_AUTO_CREATE);
        }

        if(status!=true)
            Toaster.ShowLong(mContext,mContext.getResources().getString(R.string.Msg_Print_Service_Not_Connected));

        mServiceBinded = status;

    }

    /**
     * Unbind from the print service
     */
    public void Close(){

        if(mServiceBinded && mServiceConnection!=null)
            mContext.unbindService(mServiceConnection);

        // Cleared so that a second Close() call does not unbind again.
        mServiceConnection = null;

    }

    /**
     * Returns explicit for implicit intent
     * Helper method to get explicit intent when given with implicit one
     * @param implicitIntent - an implicit intent
     * @return - an explicit representation of the passed implicit intent
     */
    @Nullable
    private Intent getExplicitFromImplicit(Intent implicitIntent) {

        List<ResolveInfo> matchingServices = mContext.getPackageManager().queryIntentServices(implicitIntent, 0);

        final int NO_SERVICE = 0;
        final int MORE_THEN_ONE = 1;
        // Exactly one matching service is required. With zero or two or more matches, null is
        // returned and the bind is not attempted.
        if(matchingServices == null || matchingServices.size() == NO_SERVICE || matchingServices.size() > MORE_THEN_ONE) {
            Log.e(TAG, "Could not find service for intent with action " + implicitIntent.getAction());
            return null;
        }
        ResolveInfo serviceInfo = matchingServices.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Will wait for print service if is not yet initialized
     * Times out after 5 seconds.
     * @return true - Print service initialized
     *         false - Print service not initialized, timed out
     */
    public boolean isPrintServiceAvailable(){

        try {
            final long TIME_OUT = 5000L;
            final long startTime = System.currentTimeMillis();
            // Checks every 100 ms, about 50 times over 5000 ms. Returns at once if the service is
            // already connected.
            while (mDirectPrintService == null && System.currentTimeMillis() <= TIME_OUT + startTime)
                Thread.sleep(100);

            // successfully connected?
            return (mDirectPrintService != null);
        }
        catch (InterruptedException e) {

            e.printStackTrace();
            return false;
        }

    }

    /**
     * Sends the text for printing to print service
     * @param text - printable text
     * @param priority - the text will be added to queue as-is, aks high priority
     */
    public void printString(String text, boolean priority){
        // Requires a connected service. Call isPrintServiceAvailable() first, because
        // mDirectPrintService may still be null.
        try {
            mJobEnded = false;
            // True passes priority 0 to the service, and false passes 3.
            if(priority)
                mDirectPrintService.printString(mPrintListener, text, null,  0);
            else
                mDirectPrintService.printString(mPrintListener, text, null,  3);


            // Blocks the calling thread until a terminal listener callback or a service disconnect
            // ends the job.
            synchronized (mSyncToken){
                while (!mJobEnded)
                    mSyncToken.wait();
            }
        } catch (RemoteException e) {

            e.printStackTrace();
            mPrinterState = PrinterState.PS_FAIL;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sends the bitmap for printing to print service
     * @param bitmap - printable bitmap
     * @param priority - the text will be added to queue as-is, aks high priority
     */
    public void printBitmap(Bitmap bitmap, boolean priority){
        try {
            mJobEnded = false;
            if(priority)
                mDirectPrintService.printBitmap(mPrintListener, bitmap, null,  0);
            else
                mDirectPrintService.printBitmap(mPrintListener, bitmap, null,  3);

            // Waits the same way as printString, until the listener reports an end state.
            synchronized (mSyncToken){
                while (!mJobEnded)
                    mSyncToken.wait();
            }
        } catch (RemoteException e) {

            e.printStackTrace();
            mPrinterState = PrinterState.PS_FAIL;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }


    }


    /**
     * Returns the enum position, so reordering PrinterState changes the values callers see. For
     * example, PS_OK gives 0 and PS_NOT_INIT gives 5.
     */
    public int getPrinterState() {
        return mPrinterState.ordinal();
    }
}
