/*
 * Display contract for an error panel: number and message text, show, visibility check and clear.
 */
package com.belvinia.ecroandroid.ui.ERR;

public interface ERR_View {
    void setErrorNumber(String errorNumber);
    String getErrorNumber();
    void setErrorMsg(String errorMsg);
    String getErrorMsg();
    void showError();
    boolean isVisible();
    void clearError();
}
