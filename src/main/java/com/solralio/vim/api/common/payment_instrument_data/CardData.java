package com.solralio.vim.api.common.payment_instrument_data;

import com.solralio.vim.api.common.EntryModeType;
import com.solralio.vim.api.common.sensitive_card_data.SensitiveCardData;

public class CardData {
    private final String cardCountryCode;
    private final EntryModeType entryMode;
    private final String maskedPan;
    private final String paymentBrand;
    private final SensitiveCardData sensitiveCardData;

    private CardData(Builder b) {
        cardCountryCode = b.cardCountryCode;
        entryMode = b.entryMode;
        maskedPan = b.maskedPan;
        paymentBrand = b.paymentBrand;
        sensitiveCardData = b.sensitiveCardData;
    }

    public String getCardCountryCode() {
        return cardCountryCode;
    }

    public EntryModeType getEntryMode() {
        return entryMode;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getPaymentBrand() {
        return paymentBrand;
    }

    public SensitiveCardData getSensitiveCardData() {
        return sensitiveCardData;
    }

    public static final class Builder {
        private String cardCountryCode;
        private EntryModeType entryMode;
        private String maskedPan;
        private String paymentBrand;
        private SensitiveCardData sensitiveCardData;

        public Builder cardCountryCode(String cardCountryCode) {
            this.cardCountryCode = cardCountryCode;
            return this;
        }

        public Builder entryMode(EntryModeType entryMode) {
            this.entryMode = entryMode;
            return this;
        }

        public Builder maskedPan(String maskedPan) {
            this.maskedPan = maskedPan;
            return this;
        }

        public Builder paymentBrand(String paymentBrand) {
            this.paymentBrand = paymentBrand;
            return this;
        }

        public Builder sensitiveCardData(SensitiveCardData sensitiveCardData) {
            this.sensitiveCardData = sensitiveCardData;
            return this;
        }

        public CardData build() {
            return new CardData(this);
        }
    }
}
