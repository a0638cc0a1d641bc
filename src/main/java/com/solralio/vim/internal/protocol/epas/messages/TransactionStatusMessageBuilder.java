/*
 * Builds a transaction status request that asks the terminal about an earlier request. It
 * generates a new service id for this request, builds a header with the TransactionStatus
 * category, and sets a message reference made of the earlier request's service id and its
 * category. The terminal serial number comes from the information held since construction.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.TransactionStatusType;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.MessageReference;

public final class TransactionStatusMessageBuilder {

    private final TerminalInformation terminalInformation;

    public TransactionStatusMessageBuilder(TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    public final SaleToPOIRequest buildTransactionStatusRequest(TransactionStatusParameters parameters) {
        // This is a new id for the status request itself, separate from the referenced service id
        // it queries.
        String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        SaleToPOIRequest request = new SaleToPOIRequest();
        request.MessageHeader = MessageContext.createServiceRequestHeader(terminalInformation.getSerialNumber(),
                parameters.getEcrId(), serviceId, MessageCategory.TransactionStatus);
        com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.TransactionStatusRequest
                txnStatusReq = new com.solralio.vim.internal.protocol.epas.json.transport_objects
                .request.transaction_status.TransactionStatusRequest();
        MessageReference msgRef = new MessageReference();
        // The referenced service id and its category together identify the earlier request whose
        // outcome is wanted.
        msgRef.ServiceID = parameters.getReferenceServiceId();
        MessageCategory category = null;
        TransactionStatusType txnType = parameters.getTransactionStatusType();

        // Payment and Reversal map to the categories of the same name. With no default, any other
        // value leaves the category null, and a null type throws NullPointerException.
        switch (txnType) {
            case Payment: {
                category = MessageCategory.Payment;
                break;
            }
            case Reversal: {
                category = MessageCategory.Reversal;
                break;
            }
        }

        msgRef.MessageCategory = category;
        txnStatusReq.MessageReference = msgRef;
        request.TransactionStatusRequest = txnStatusReq;
        return request;
    }
}
