package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class CardData implements java.io.Serializable {
    public String CardCountryCode;
    public EntryMode EntryMode;
    public String MaskedPAN;
    public String PaymentBrand;
    public SensitiveCardData SensitiveCardData;
}
