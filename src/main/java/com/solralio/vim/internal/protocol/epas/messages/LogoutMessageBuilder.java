/*
 * Builds the logout request that ends a session. It draws a service-request id, addresses the
 * header with the terminal serial number and the ECR id from the parameters, and attaches an empty
 * LogoutRequest body.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.logout.LogoutRequest;

public final class LogoutMessageBuilder {

    private final TerminalInformation terminalInformation;

    public LogoutMessageBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    public final SaleToPOIRequest buildLogoutRequest(
            final LogoutParameters logoutParameters) {
        // Uses the same SERVICE_REQUEST counter as the login builder, so logins and logouts share
        // one id sequence.
        String messageId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        SaleToPOIRequest message = new SaleToPOIRequest();

        message.MessageHeader = MessageContext.createServiceRequestHeader(
                terminalInformation.getSerialNumber(),
                logoutParameters.getEcrId(),
                messageId,
                MessageCategory.Logout);

        // The body carries no fields; only the Logout category in the header tells this request
        // apart from other service requests.
        message.LogoutRequest = new LogoutRequest();
        return message;

    }
}
