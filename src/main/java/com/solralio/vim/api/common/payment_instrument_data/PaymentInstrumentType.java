package com.solralio.vim.api.common.payment_instrument_data;


public enum PaymentInstrumentType {
    Card, Cash, AlternativePayment, Check, StoredValue, Mobile;
}
