/*
 * Event naming a payment-app connection step, typically one of the two constants; the name is
 * final and fixed at construction.
 */
package com.belvinia.androidlib.services.Payment;

import com.belvinia.androidlib.services.ServiceEvent;

public class PaymentClientEvent extends ServiceEvent
{
    private final String mEventName;

    public final static String PAYMENT_APP_CONNECTING = "PaymentAppConnecting";
    public final static String PAYMENT_APP_CONNECTED = "PaymentAppConnected";

    public PaymentClientEvent(Object source, String eventName)
    {
        super(source);
        this.mEventName = eventName;
    }

    public String getEventName()
    {
        return this.mEventName;
    }
}
