package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;


public enum IdentificationType {
    PAN, ISOTrack2, AccountNumber, PhoneNumber, BarCode;
}
