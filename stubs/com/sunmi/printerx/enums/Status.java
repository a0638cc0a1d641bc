// Stand-in for the SunMi printerx SDK (com.sunmi.printerx): printer states.
package com.sunmi.printerx.enums;

public enum Status {
    READY, OFFLINE, ERR_PRINTER_HOT, ERR_PAPER_OUT, ERR_PAPER_JAM, ERR_PAPER_MISMATCH, ERR_COVER, UNKNOWN
}
