package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class SensitiveCardData implements java.io.Serializable {
    public Void CardSeqNumb;
    public Void ExpiryDate;
    public Void PAN;

    public Void getCardSequenceNumber() {
        return null;
    }

    public Void getExpiryDate() {
        return ExpiryDate;
    }

    public Void getPan() {
        return null;
    }

    public Void getTrackData() {
        return null;
    }
}
