package com.solralio.vim.api.common.payment_instrument_data;


public class PaymentInstrumentData {
    private final AlternativePaymentData alternativePaymentData;
    private final CardData cardData;
    private final PaymentInstrumentType paymentInstrumentType;

    private PaymentInstrumentData(Builder b) {
        alternativePaymentData = b.alternativePaymentData;
        cardData = b.cardData;
        paymentInstrumentType = b.paymentInstrumentType;
    }

    public AlternativePaymentData getAlternativePaymentData() {
        return alternativePaymentData;
    }

    public CardData getCardData() {
        return cardData;
    }

    public PaymentInstrumentType getPaymentInstrumentType() {
        return paymentInstrumentType;
    }

    public static final class Builder {
        private AlternativePaymentData alternativePaymentData;
        private CardData cardData;
        private PaymentInstrumentType paymentInstrumentType;

        public Builder alternativePaymentData(AlternativePaymentData alternativePaymentData) {
            this.alternativePaymentData = alternativePaymentData;
            return this;
        }

        public Builder cardData(CardData cardData) {
            this.cardData = cardData;
            return this;
        }

        public Builder paymentInstrumentType(PaymentInstrumentType paymentInstrumentType) {
            this.paymentInstrumentType = paymentInstrumentType;
            return this;
        }

        public PaymentInstrumentData build() {
            return new PaymentInstrumentData(this);
        }
    }
}
