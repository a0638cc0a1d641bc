/*
 * Event raised by NfcLogSender. It maps the generic sent-ok, sent-fail and sent-error types to
 * NFC-specific descriptor strings, and any other type maps to the empty string.
 */
package com.belvinia.cloudclientV1.DataSenders;

public class NfcLogSenderEvent extends LogSenderEvent {
    public static final String EVENT_NFC_LOG_SENT_OK = "NfcLogSentOk";
    public static final String EVENT_NFC_LOG_SENT_FAIL = "NfcLogSentFail";
    public static final String EVENT_NFC_LOG_SENT_ERROR = "NfcLogSentError";

    public NfcLogSenderEvent(Object source) {
        super(source);
    }

    public NfcLogSenderEvent(Object source, String eventDesc, String response) {
        super(source, eventDesc, response);
    }

    @Override
    public String getEventDescriptor(Type type){
        switch (type) {
            case EVENT_LOG_SENT_OK:
                return EVENT_NFC_LOG_SENT_OK;

            case EVENT_LOG_SENT_FAIL:
                return EVENT_NFC_LOG_SENT_FAIL;

            case EVENT_LOG_SENT_ERROR:
                return EVENT_NFC_LOG_SENT_ERROR;

            default: return "";
        }
    }

    /**
     * Class.toString gives "class " plus the fully qualified name, here class
     * com.belvinia.cloudclientV1.DataSenders.NfcLogSenderEvent, so the static and instance forms
     * return the same string.
     */
    public static String GetClassName_Static()
    {
        return NfcLogSenderEvent.class.toString();
    }

    @Override
    public String getClassName() {
        return GetClassName_Static();
    }

}
