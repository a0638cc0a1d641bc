/*
 * Describes how a payment is to be made: the instrument data, a payment type, a split flag, a card
 * acquisition reference and a reservation period. Every field is public and starts null.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.PaymentInstrumentData;

import java.io.Serializable;

public class PaymentData implements Serializable {
    public PaymentInstrumentData PaymentInstrumentData;
    public PaymentType PaymentType;
    public Boolean SplitPaymentFlag;
    public TransactionIdentificationType CardAcquisitionReference;
    /**
     * Boxed Integer, so a request with no reservation period carries null here instead of the 0 an
     * int would default to.
     */
    public Integer RequestedReservationTimePeriod;
}
