// Stand-in for the PAX device SDK (NeptuneLite DAL, com.pax.dal; a vendor library that no registry serves):
// a printer error with its status code.
package com.pax.dal.exceptions;

public class PrinterDevException extends Exception {
    private final int errCode;

    public PrinterDevException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
