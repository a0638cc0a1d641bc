package com.solralio.vim.api.common.payment_instrument_data;

import com.solralio.vim.api.common.EntryModeType;

public class CardData {
    private Void CardCountryCode;
    private Void MaskedPAN;
    private Void PaymentBrand;

    public Void getCardCountryCode() {
        return CardCountryCode;
    }

    public EntryModeType getEntryMode() {
        return null;
    }

    public Void getMaskedPan() {
        return null;
    }

    public Void getPaymentBrand() {
        return PaymentBrand;
    }

    public SensitiveCardData getSensitiveCardData() {
        return null;
    }
}
