package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class TrackData implements java.io.Serializable {
    public TrackFormat TrackFormat;
    public Integer TrackNumb;
    public String TrackValue;
}
