package com.solralio.vim.internal.protocol.epas.json.transport_objects;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;

public class MessageEnvelope implements java.io.Serializable {

    public SaleToPOIRequest getRequest() {
        return null;
    }

    public SaleToPOIResponse getResponse() {
        return null;
    }

    public boolean isRequest() {
        return false;
    }

    public boolean isResponse() {
        return false;
    }

    public Void isValid() {
        return null;
    }
}
