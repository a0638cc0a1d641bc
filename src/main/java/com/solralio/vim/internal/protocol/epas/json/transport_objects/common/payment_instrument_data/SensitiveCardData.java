package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class SensitiveCardData implements java.io.Serializable {
    public String CardSeqNumb;
    public String ExpiryDate;
    public String PAN;
    public TrackData[] TrackData;
    public TrackFormat TrackFormat;
}
