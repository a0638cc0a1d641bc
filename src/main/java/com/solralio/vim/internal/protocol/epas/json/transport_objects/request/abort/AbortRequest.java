package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.abort;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.MessageReference;

public class AbortRequest implements java.io.Serializable {
    public String AbortReason;
    public MessageReference MessageReference;
}
