/*
 * Error codes shared by the device wrappers: zero for success, negative values for each failure
 * kind.
 */
package com.fenmebex;

public final class DeviceConst {
	/** 接口返回的错误码定义 */
    public static final class ErrorCode {
    	public static final int SUCCESS = 0;
    	public static final int PORTERROR = -1;
    	public static final int WRITEERROR = -2; 
        public static final int READERROR = -3; 
        public static final int NOPERMISSION = -4; 
        public static final int INVALIDPARAM = -5;
        public static final int WRONGDATA = -7;
        public static final int UKERROR = -99;
    }
}
