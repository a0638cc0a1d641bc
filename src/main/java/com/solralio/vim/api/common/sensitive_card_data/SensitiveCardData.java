package com.solralio.vim.api.common.sensitive_card_data;


public class SensitiveCardData {
    private final Void CardSeqNumb;
    private final Void ExpiryDate;
    private final Void PAN;

    private SensitiveCardData(Builder b) {
        CardSeqNumb = b.CardSeqNumb;
        ExpiryDate = b.ExpiryDate;
        PAN = b.PAN;
    }

    public static final class Builder {

        public SensitiveCardData build() {
            return new SensitiveCardData(this);
        }
    }
}
