package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode;


public enum QRCodeErrorCorrection {
    L, M, Q, H;
}
