/*
 * Carries a status code from the system service together with a fixed text for it, which the
 * constructor maps once.
 */
package CTOS;

import android.util.Log;

public class CtSystemException extends Exception {

    public static final int OK=0;
    public static final int SYSTEM_INVALID_PARA=513;
    public static final int SYSTEM_HALT_FAULT=514;
    public static final int SYSTEM_SYS_PARA_ABSENT=515;

    private static final String TAG = "CtSystemException";
    private int istatus = OK;
    private String status = "";

    /**
     * Codes 513 to 515 get their own text. Any other value, OK included, is logged and given the
     * default text. super() sets no message, so the text is seen only through showStatus.
     */
    public CtSystemException(int err)
    {
        super();
        istatus = err;

        switch(istatus)
        {
	    case SYSTEM_INVALID_PARA:		status = "SYSTEM INVALID PARA";break;
	    case SYSTEM_HALT_FAULT:		status = "SYSTEM HALT FAULT";break;
	    case SYSTEM_SYS_PARA_ABSENT:		status = "SYSTEM SYS PARA ABSENT";break;
            default:
                Log.d(TAG, String.format("ret = %d", err));
                status = "System Exception Default";break;
        }
    }

    public void showStatus()
    {
        Log.e("CtSystemException : ", status);
    }

    /**
     * Returns the raw code passed to the constructor.
     */
    public int getError()
    {
        return istatus;
    }
}
