package eu.quamera.baxi.client;

import java.util.EventObject;

public class BaxiErrorEventArgs extends EventObject {
    private final int errorCode;
    private final String errorString;

    public BaxiErrorEventArgs(Object source, int errorCode, String errorString) {
        super(source);
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
