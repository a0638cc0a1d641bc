package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode;


public enum QRCodeEncodingMode {
    Alphanumeric;
}
