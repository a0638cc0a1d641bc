/*
 * Watches skin output events and, when the error skin reports a file-memory error code, resets the
 * error log. Each matching error logger is stopped, has its current log file deleted, and is
 * started again. The callback only runs after subscribeOutputEvents has been called. Both
 * subscribe and unsubscribe use the class-name string as the subscription key.
 */
package com.belvinia.ecroandroid.ui.ERR;

import com.belvinia.androidlib.Logging.ErrorLog.ErrorLoger;
import com.belvinia.androidlib.Logging.ErrorLog.ErrorLoggersList;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.ecroservice.Callback;
import com.belvinia.ecroandroid.ecroservice.ECROClient;
import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.SkinOutputEvent;

public class ERR_FisMem_Observer {
    /**
     * String.matches must match the whole argument, so "E43" with no trailing whitespace, or "E43
     * x", does not count.
     */
    private static final String FIS_MEM_ERROR_REGEX = "E4[0-5]\\s+"; //"E40 ", "E41 ", "E42 ", "E43 ", "E44 ", "E45 "

    private final ECROClient mECROClient;

    public ERR_FisMem_Observer(ECROClient ecroClient) {
        mECROClient = ecroClient;
    }

    public void subscribeOutputEvents() {
        mECROClient.subscribeOutputEvents(SkinOutputEvent.class, mFisMemErrorEventCallback, getClass().toString());
    }

    public void unsubscribeOutputEvents() {
        mECROClient.unsubscribeOutputEvents(getClass().toString());
    }

    /**
     * Casts every event to SkinOutputEvent, which fits the event class the subscription asks for.
     */
    final Callback mFisMemErrorEventCallback =
        event ->
                this.onFisMemErrorEvent(
                        (SkinOutputEvent)event
                );

    private void onFisMemErrorEvent(SkinOutputEvent ev) {
        if (isFisMemError(ev)) {
            for (ErrorLoger ellist: ErrorLoggersList.getInstance().getList()) {
                // compareTo returning zero means the path strings are exactly equal.
                if (ellist.getLogPath().compareTo(Constants.getErrorLogPath()) == 0) {
                    // Stop comes first so the file is no longer in use when it is deleted; start
                    // then begins a fresh log.
                    ellist.stop();
                    ellist.deleteCurrentLogFileName();
                    ellist.start();
                }
            }
        }
    }

    private boolean isFisMemError(SkinOutputEvent event) {
        // Device is checked first, and arg1 is checked for null before matches so a missing
        // argument yields false instead of an exception.
        return event.getDevice().equals("ERR_Skin") &&
                event.getArg1() != null &&
                event.getArg1().matches(FIS_MEM_ERROR_REGEX);
    }
}
