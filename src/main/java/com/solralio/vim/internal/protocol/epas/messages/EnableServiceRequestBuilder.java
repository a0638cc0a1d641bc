package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.ResetContextParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service.EnableServiceRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service.TransactionAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds EnableService (Reset) request to be sent to the terminal.
 */
public class EnableServiceRequestBuilder {
    private static final Logger logger = LoggerFactory.getLogger(EnableServiceRequestBuilder.class);
    private final TerminalInformation terminalInformation;

    /**
     * Creates the builder for given terminal information.
     *
     * @param terminalInformation provides POI, etc details.
     */
    public EnableServiceRequestBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Builds an EnableService request that aborts the current transaction.
     *
     * @param parameters ecrId to be used.
     * @return created message ready to send.
     */
    public final SaleToPOIRequest buildRequest(final ResetContextParameters parameters) {
        final SaleToPOIRequest message = new SaleToPOIRequest();
        // Service ids come from the SERVICE_REQUEST counter, which the other service request builders
        // also use.
        final String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);

        // This uses the service request header under the EnableService category, with the caller's
        // ECR id and the new service id.
        message.MessageHeader = MessageContext.createServiceRequestHeader(
                this.terminalInformation.getSerialNumber(),
                parameters.getEcrId(),
                serviceId,
                MessageCategory.EnableService);

        // The request carries only the AbortTransaction action, so the parameters contribute
        // nothing but the ECR id.
        final EnableServiceRequest request = new EnableServiceRequest();

        request.TransactionAction = TransactionAction.AbortTransaction;

        message.EnableServiceRequest = request;

        return message;
    }
}
