package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public class CardData implements java.io.Serializable {
    public Void CardCountryCode;
    public Void MaskedPAN;
    public Void PaymentBrand;
    public SensitiveCardData SensitiveCardData;

    private CardData(Builder b) {
        CardCountryCode = b.CardCountryCode;
        MaskedPAN = b.MaskedPAN;
        PaymentBrand = b.PaymentBrand;
        SensitiveCardData = b.SensitiveCardData;
    }

    public static final class Builder {

        public CardData build() {
            return new CardData(this);
        }
    }
}
