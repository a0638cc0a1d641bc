/*
 * Event raised by QrLogSender. getEventDescriptor turns the generic ok, fail and error types into
 * QR-specific strings, and any other type into the empty string.
 */
package com.belvinia.cloudclientV1.DataSenders;

public class QrLogSenderEvent extends LogSenderEvent {
    public static final String EVENT_QR_LOG_SENT_OK = "QrLogSentOk";
    public static final String EVENT_QR_LOG_SENT_FAIL = "QrLogSentFail";
    public static final String EVENT_QR_LOG_SENT_ERROR = "QrLogSentError";

    public QrLogSenderEvent(Object source) {
        super(source);
    }

    public QrLogSenderEvent(Object source, String eventDesc, String response) {
        super(source, eventDesc, response);
    }

    @Override
    public String getEventDescriptor(Type type){
        switch (type) {
            case EVENT_LOG_SENT_OK:
                return EVENT_QR_LOG_SENT_OK;

            case EVENT_LOG_SENT_FAIL:
                return EVENT_QR_LOG_SENT_FAIL;

            case EVENT_LOG_SENT_ERROR:
                return EVENT_QR_LOG_SENT_ERROR;

            default: return "";
        }
    }

    /**
     * Class.toString yields "class com.belvinia.cloudclientV1.DataSenders.QrLogSenderEvent" and
     * getClassName returns the same, so callers can match an event against the class without an
     * instance.
     */
    public static String GetClassName_Static()
    {
        return QrLogSenderEvent.class.toString();
    }

    @Override
    public String getClassName() {
        return GetClassName_Static();
    }
}
