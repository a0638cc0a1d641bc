/*
 * Maps the numeric results of file sharing calls to enum constants. Fixed negative codes name
 * specific errors, while values from -1 to -9999 are folded into the single Errno constant, which
 * carries the raw number. get() performs the lookup and getValue() gives the number back,
 * returning Unknown for anything unmatched.
 */
package com.alnolix.pclservice;

/**
 * PCLFileSharingResult
 * Enumeration for PCL File sharing error code
 *
 */
public enum PCLFileSharingResult {
    PCLFileSharingResultOk(0),
    PCLFileSharingResultErrno(-1),
    PCLFileSharingResultInternalResourceError(-10000),
    PCLFileSharingResultInvalidParameterError(-10001),
    PCLFileSharingResultInvalidHandlerError(-10002),
    PCLFileSharingResultInvalidRightsError(-10003),
    PCLFileSharingResultAbortedError(-10004),
    PCLFileSharingResultCommunicationError(-10005),
    PCLFileSharingResultTimeoutError(-10006),
    PCLFileSharingResultProtocolError(-10007),
    PCLFileSharingResultInterruptedError(-10008),
    PCLFileSharingResultCompressionError(-10009),
    PCLFileSharingResultInvalidPackageError(-10010),
    PCLFileSharingResultIdentificationError(-10011),
    PCLFileSharingResultInjectionError(-10012),
    PCLFileSharingResultNothingToInstallError(-10013),
    PCLFileSharingResultInstallationError(-10014),
    PCLFileSharingResultInvalidPackageListError(-10015),
    PCLFileSharingResultInvalidCallError(-10016),
    PCLFileSharingResultConnectionError(-10017),
    PCLFileSharingResultPostponedJob(-10018),
    PCLFileSharingResultServerError(-10019),
    PCLFileSharingResultTerminalDisconnected(-20000),
    PCLFileSharingResultUnknown(-30000);

    private final int value;
    /**
     * Mutable state on a single enum constant, so it is shared by all callers and each get() in
     * the errno range overwrites it.
     */
    private int errno = 0;

    PCLFileSharingResult(int v) {
        this.value = v;
    }

    /**
     * @return the code, or the errno for PCLFileSharingResultErrno
     */
    public int getValue() {
        // Errno reports its stored value instead of -1: after get(-42), getValue() on Errno
        // returns -42.
        return (this.value != -1 ? this.value : this.errno);
    }

    /**
     * Returns this so get() can store the value and return the constant in one expression.
     */
    private PCLFileSharingResult setErrno(int errno) {
        this.errno = errno;
        return this;
    }

    /**
     * @param i the code to look up
     * @return the matching result, or PCLFileSharingResultUnknown
     */
    static PCLFileSharingResult get(int i) {
        // Codes between Ok and InternalResourceError are lib errno values
        if (i < PCLFileSharingResultOk.value && i > PCLFileSharingResultInternalResourceError.value) {
            // For example, get(-42) is below 0 and above -10000, so it returns Errno holding -42;
            // get(-1) also lands here.
            return PCLFileSharingResultErrno.setErrno(i);
        }
        // Codes outside the errno range match by value: get(0) gives Ok, get(-20000) gives
        // TerminalDisconnected, and get(5) falls through to Unknown.
        for (PCLFileSharingResult type: PCLFileSharingResult.values()) {
            if (type.getValue() == i) {
                return type;
            }
        }
        return PCLFileSharingResultUnknown;
    }


}
