package com.solralio.vim.internal.protocol.epas.json.transport_objects;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.SaleToPOIResponse;

import java.io.Serializable;

/**
 * The outer JSON object of every EPAS message: exactly one of a request or a response.
 */
public class MessageEnvelope implements Serializable {
    public SaleToPOIRequest SaleToPOIRequest;
    public SaleToPOIResponse SaleToPOIResponse;

    public MessageEnvelope() {
    }

    public MessageEnvelope(SaleToPOIRequest request) {
        this.SaleToPOIRequest = request;
    }

    public MessageEnvelope(SaleToPOIResponse response) {
        this.SaleToPOIResponse = response;
    }

    public boolean isRequest() {
        return SaleToPOIRequest != null;
    }

    public boolean isResponse() {
        return SaleToPOIResponse != null;
    }

    public SaleToPOIRequest getRequest() {
        return SaleToPOIRequest;
    }

    public SaleToPOIResponse getResponse() {
        return SaleToPOIResponse;
    }

    /** One body, carrying a message header. */
    public boolean isValid() {
        if (isRequest() == isResponse()) {
            return false;
        }
        return isRequest() ? SaleToPOIRequest.MessageHeader != null : SaleToPOIResponse.MessageHeader != null;
    }
}
