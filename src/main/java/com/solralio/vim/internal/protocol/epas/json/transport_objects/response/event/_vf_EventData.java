package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.OutputBarcode;

public class _vf_EventData implements java.io.Serializable {
    public com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event.AccountSearchCriteria AccountSearchCriteria;
    public OutputBarcode OutputBarcode;
}
