/*
 * A thin display-port wrapper that returns CydaLin's integer result codes; opening connects
 * through the application context obtained from PrinterImageEncoder.
 */
package com;

import com.cydalin.CydaLin;

import my.devicesdk.lib.PrinterImageEncoder;

/**
 * Every call forwards to one CydaLin instance and returns its result, except
 * CDDSP_ClearBuffer.
 */
public class zqcddisplaysdk {

    public CydaLin printerSdk = new CydaLin();

    public zqcddisplaysdk() {

    }

    public int CDDSP_ClearBuffer() {
        // Only resets the port parameters, and reports 0 whatever that call does.
        printerSdk.SetPortParam(0, "");
        return 0;
    }

    public int CDDSP_Close() {
        return printerSdk.Prn_Disconnect();
    }

    public int CDDSP_Open(String path) {
        return printerSdk.Prn_Connect(path, PrinterImageEncoder.getAppContext());
    }

    public int CDDSP_ReadData(byte[] readBuffer, int readlen, int waittime) {
        return printerSdk.Prn_ReadData(readBuffer, readlen, waittime);
    }

    public int CDDSP_SendData(byte[] sendBuffer, int sendLen) {
        return printerSdk.Prn_SendData(sendBuffer, sendLen);
    }
}
