package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.abort.AbortRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.MessageReference;

/**
 * This class is responsible for constructing SaleToPOIRequest's containing AbortRequest's.
 */
public final class AbortRequestBuilder {

    /**
     * Terminal information is needed to build the message header
     */
    private final TerminalInformation terminalInformation;

    /**
     * Creates a new instance of AbortRequestBuilder
     * @param terminalInformation The terminal information
     */
    public AbortRequestBuilder(TerminalInformation terminalInformation) {
        // Only the serial number is read from this, to build the message header.
        this.terminalInformation = terminalInformation;
    }

    /**
     * Build a SaleToPOIRequest containing an AbortRequest.
     * @param abortParameters The AbortParameters providing the ECR ID
     * @param messageReference The MessageHeader of the message to abort
     * @return SaleToPOIRequest built from the specified parameter information
     */
    public SaleToPOIRequest buildAbortRequest(final AbortParameters abortParameters,
                                                final MessageHeader messageReference) {

        // Each abort gets a fresh ID from the SERVICE_REQUEST counter, separate from the ID of the
        // message being aborted.
        final String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        SaleToPOIRequest saleToPOIRequest = new SaleToPOIRequest();
        saleToPOIRequest.MessageHeader = MessageContext.createServiceRequestHeader(this.terminalInformation.getSerialNumber(),
            abortParameters.getEcrId(), serviceId, MessageCategory.Abort);

        AbortRequest abortRequest = new AbortRequest();
        // The same fixed reason text is sent for every abort, whatever the cause.
        abortRequest.AbortReason = "Aborted by operator";

        // Create the MessageReference needed for the AbortRequest
        MessageReference messageRef = new MessageReference();
        // Copies the identifying fields from the header of the message being aborted. A null
        // messageReference throws NullPointerException here.
        messageRef.ServiceID = messageReference.ServiceID;
        messageRef.DeviceID = messageReference.DeviceID;
        messageRef.SaleID = messageReference.SaleID;
        messageRef.POIID = messageReference.POIID;
        messageRef.MessageCategory = messageReference.MessageCategory;
        abortRequest.MessageReference = messageRef;

        // Only the AbortRequest body is set on the envelope. The caller receives a new object on
        // every call.
        saleToPOIRequest.AbortRequest = abortRequest;

        return saleToPOIRequest;
    }
}
