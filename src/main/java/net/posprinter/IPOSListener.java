package net.posprinter;

/**
 * Told the outcome of connect and later losses of the connection; code is one of the
 * POSConnect.CONNECT_* values.
 */
public interface IPOSListener {
    void onStatus(int code, String msg);
}
