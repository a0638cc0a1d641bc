/*
 * Exception carrying a numeric system error code and a fixed message chosen from it. Codes without
 * their own message are logged and get a default text.
 */
package app.device;

import android.util.Log;

public class  SystemException extends Exception{

	private int code;
	private String message;
	private static final String TAG = "CtSystemException";
	
	public static final int NO_ERROR = 0;
	public static final int INVALID_PARAM =  513;
	public static final int HALT_FAULT = 514;
	public static final int PARAM_ABSENT = 515;
	
	public SystemException(int error) {
		super();
		code = error;
		switch(error){
		case INVALID_PARAM:
			message = "SYSTEM INVALID PARA";
			break;
		case HALT_FAULT:
			message = "SYSTEM HALT FAULT";
			break;
		case PARAM_ABSENT:
			message = "SYSTEM SYS PARA ABSENT";
			break;
		default:
			Log.d(TAG, String.format("ret = %d", error));
			message = "System Exception Default";
			break;
		}

	}

	public void logError() {
		Log.e(TAG + " : " ,message);
	}
	
	public int getCode() {
		return this.code;
	}

	/**
	 * Returns the message picked in the constructor, since none is passed to super.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
}
