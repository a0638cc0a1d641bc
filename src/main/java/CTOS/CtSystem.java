/*
 * Gives callers a typed front for the system service, covering auto reboot, module version
 * queries, clock setting and update from a zip. The constructor finds the binder and throws
 * IllegalStateException if it cannot, so a built object always holds a service proxy. Each method
 * forwards one call and returns the service's code unchanged. The exception is getModuleVersion,
 * which turns a nonzero status into a CtSystemException.
 */
package CTOS;

import android.binder.aidl.ISystemAPI;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Wraps the system binder service. Each call logs a RemoteException and throws it on as an
 * IllegalStateException.
 */
public class CtSystem {

	private static final String TAG="System Class";
    private ISystemAPI mService;
	/**
	 * Holds the last string fetched by getModuleVersion, and is reset to empty before each call.
	 */
	private String moduleVersion="";
	static final String SERVICE_NAME = "android.binder.system";

	public CtSystem() {
			getAPIService();
    }

	public int setAutoRebootFlag(boolean flag,int second) {
    	int err=0;
		try {
			// The service takes the flag as 1 for true and 0 for false.
			err = mService.setAutoRebootFlag((flag?1:0),second);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
			throw new IllegalStateException(e);
		}
		return err;
	}

	public String getModuleVersion(int module) throws CtSystemException {
    	// One-element array that the service fills with a status code. Only its length is sent,
    	// and the proxy copies the code back into it.
    	int[] e = new int[1];
    	moduleVersion = "";

		try {
			moduleVersion = mService.getModuleVersion(module, e);
		} catch (RemoteException e1) {
			Log.d(TAG, e1.toString());
			throw new IllegalStateException(e1);
		}

		// Example: a status of 513 throws a CtSystemException reporting SYSTEM INVALID PARA. Only
		// a status of 0 returns the version.
		if (e[0] != CtSystemException.OK) {
			throw new CtSystemException(e[0]);
		} else {
			return moduleVersion;
		}
	}

	public int setSystemTime(int year,int month,int date,int hour,int minute,int second) {
    	int err=0;
		try {
			err = mService.setSystemTime(year,month,date,hour,minute,second);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
			throw new IllegalStateException(e);
		}
		return err;
	}

	public int updateFromZip(String path) {
    	int err=0;
		try {
			err = mService.updateFromZip(path);
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
			throw new IllegalStateException(e);
		}
		return err;
	}

	public int getUpdateResult() {
    	int err=0;
		try {
			err = mService.getUpdateResult();
		} catch (RemoteException e) {
			Log.d(TAG, e.toString());
			throw new IllegalStateException(e);
		}
		return err;
	}

	 // Looks the system binder up through the hidden ServiceManager.getService.
	 private void getAPIService(){
			 Log.d(TAG,"getSystemAPIService");
			 IBinder b = null;

			 try{
	    		 Object object = new Object();
	    		 Class<?> forName = Class.forName("android.os.ServiceManager");
	        	 Method method = forName.getMethod("getService",new Class[]{String.class});
	        	 Object[] args = new Object[]{new String(SERVICE_NAME)};
	        	 b = (IBinder) method.invoke(object, args);
	    	 }catch(Exception e){Log.d(TAG,e.toString());}

		 	 if(b!=null) {
		 		mService = ISystemAPI.Stub.asInterface(b);
		 		Log.d(TAG, "Find System binder");
		 	 }else {
		 		Log.d(TAG,"Service is null.");
		 		// Failing here aborts the constructor, unlike CtPrint, which keeps going without a
		 		// service.
		 		throw new IllegalStateException("Service is null.");
		 	 }
	 }
}
