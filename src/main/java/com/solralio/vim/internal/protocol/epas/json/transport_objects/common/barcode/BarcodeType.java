package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode;


public enum BarcodeType {
    EAN8, EAN13, UPCA, UPCE, Code25, Code128, PDF417, QRCode, Aztec, Unknown;
}
