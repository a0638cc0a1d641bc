package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.admin.AdminRequest;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;

/**
 * Class to generate Admin request.
 */
public final class AdminRequestBuilder {

    /**
     * Only the serial number is read from this, for the request header.
     */
    private final TerminalInformation terminalInformation;

    /**
     * Constructor for creating the builder.
     *
     * @param ti terminal information
     */
    public AdminRequestBuilder(final TerminalInformation ti) {
        this.terminalInformation = ti;
    }

    /**
     * Method to construct an Admin message.
     *
     * @param parameters parameters associated with admin request
     * @return Admin request message
     */
    public final SaleToPOIRequest createAdminRequest(final AdminParameters parameters) {
        final SaleToPOIRequest request = new SaleToPOIRequest();
        // This takes the same SERVICE_REQUEST counter used by the account builders, so ids stay unique
        // across these message kinds.
        final String messageId =
                MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);

        request.MessageHeader = MessageContext.createServiceRequestHeader(
                this.terminalInformation.getSerialNumber(), parameters.getEcrId(),
                messageId, MessageCategory.Admin);

        // Set admin request details
        final AdminRequest msg = new AdminRequest();
        // The service identification must be non-null. It is sent as its enum constant name, so
        // renaming a constant changes the value in the message.
        msg.ServiceIdentification = parameters.getServiceIdentification().name();
        request.AdminRequest = msg;
        return request;
    }
}
