package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public enum PaymentInstrumentType {
    Card, Cash, AlternativePayment, Check, StoredValue, Mobile;
}
