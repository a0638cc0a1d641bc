package com.solralio.vim.internal.mapper;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;

public class BarcodeMapper {

    public Void toBarcode(Void a0, MessageHeader a1) {
        return null;
    }
}
