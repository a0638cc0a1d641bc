/*
 * Wraps the system Binder service in blocking calls. The constructor looks the service up by name
 * through reflection on ServiceManager and fails at once if it is missing, and each method
 * forwards to the ISystemAPI proxy. Binder failures are rethrown as unchecked
 * IllegalStateException, so callers never see RemoteException. readText also turns a nonzero
 * status from the service into a SystemException.
 */
package app.device;

import android.device.aidl.ISystemAPI;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemService {

    // binder service name
    static final String SERVICE_NAME = "android.binder.system";
    // binder service
    private ISystemAPI service;
    private static final String TAG = "System Class";
    private String result = "";

    public SystemService() {
        this.connectService();
    }

    // connect system service
    private void connectService() {
        Log.d(SystemService.TAG, "getSystemAPIService");

        IBinder b = null;
        try {
            Object object = new Object();
            Class cServiceManager = Class.forName("android.os.ServiceManager");

            // getService is static, so the receiver passed to invoke is ignored; any lookup
            // failure is logged and leaves b null.
            Method method = cServiceManager.getMethod("getService", String.class);
            b = (IBinder)method.invoke(object, new String(SystemService.SERVICE_NAME));
        } catch (Exception e) {
            Log.d(SystemService.TAG, e.toString());
        }

        if (b != null) {
            this.service = ISystemAPI.Stub.asInterface(b);
            Log.d(SystemService.TAG, "Find System binder");
        } else {
            Log.d(SystemService.TAG, "Service is null.");
            // Throwing here means a constructed SystemService always has a non-null service.
            throw new IllegalStateException("Service is null.");
        }
    }

    /**
     * get System state.
     */
    public int getState() {
        int iRet = 0;

        try {
            iRet = this.service.getState();
        } catch (RemoteException e) {
            Log.d(SystemService.TAG, e.toString());
            throw new IllegalStateException(e);
        }

        return iRet;
    }

    public int setParams(int mode, int tty, int unit, int parity, int datemask,
            int millisec) {
        int iRet = 0;

        try {
            iRet = this.service.setParams(mode, tty, unit, parity, datemask, millisec);
        } catch (RemoteException e) {
            Log.d(SystemService.TAG, e.toString());
            throw new IllegalStateException(e);
        }

        return iRet;
    }

    /**
     * execute System command.
     *
     * @param  command  System command.
     */
    public int execute(String command) {
        int iRet = 0;

        try {
            iRet = this.service.execute(command);
        } catch (RemoteException e) {
            Log.d(SystemService.TAG, e.toString());
            throw new IllegalStateException(e);
        }

        return iRet;
    }

    /**
     * Set system mode.
     * 
     * @param  coldReset  system restart mode.
     * @param  sleepMode  system power mode.
     */
    public int setMode(boolean coldReset, int sleepMode) {
        int iRet = 0;
        try {
            // The boolean is sent as 1 for true and 0 for false.
            iRet = this.service.setMode(coldReset ? 1 : 0 , sleepMode);
        } catch(RemoteException e) {
            Log.d(SystemService.TAG, e.toString());
            throw new IllegalStateException(e);
        }
        return iRet;
    }

    /**
     * Read system text.
     * 
     */
    public String readText(int index) throws SystemException {
        // A one-element array makes the proxy send length 1, so the service can return a single
        // status code in it.
        int[] pStatus = new int[1];
        int status = 0;
        this.result = "";
        try {
            this.result = this.service.readText(index, pStatus);
        } catch (RemoteException e) {
            Log.d(SystemService.TAG, e.toString());
            throw new IllegalStateException(e);
        }
        status = pStatus[0];
        // Status 0 means success. Any other value, such as 513, becomes a SystemException with
        // that code, and the result is not returned.
        if(status != 0){
           throw new SystemException(status);
        }
        return result;
    }
}
