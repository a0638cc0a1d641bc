package com.solralio.vim.internal.protocol.epas.json;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.MessageEnvelope;

public class MessageEnvelopeConverter {

    public MessageEnvelope toMessage(String a0) {
        return null;
    }

    public String toText(MessageEnvelope a0) {
        return null;
    }
}
