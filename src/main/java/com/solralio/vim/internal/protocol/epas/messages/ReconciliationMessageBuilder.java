/*
 * Builds a reconciliation request for the terminal. Each call draws a new service id, builds a
 * header with the Reconciliation category and the terminal serial number, and maps the API
 * reconciliation type onto the transport enum. The terminal information given at construction is
 * the only state held.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.ReconciliationType;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReconciliationMessageBuilder {

    private static final Logger logger = LoggerFactory.getLogger(ReconciliationMessageBuilder.class);

    private final TerminalInformation terminalInformation;

    public ReconciliationMessageBuilder(TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    public final SaleToPOIRequest buildReconciliationRequest(ReconciliationParameters parameters) {
        SaleToPOIRequest reconciliationRequest = new SaleToPOIRequest();
        // Each call consumes a new id from the SERVICE_REQUEST counter instead of taking one from
        // the parameters.
        String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        reconciliationRequest.MessageHeader = MessageContext.createServiceRequestHeader(terminalInformation.getSerialNumber(),
                parameters.getEcrId(), serviceId, MessageCategory.Reconciliation);
        // Fully qualified because the API ReconciliationType import occupies the simple name.
        com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationRequest reconciliation
            = new com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationRequest();

        ReconciliationType type = parameters.getReconciliationType();
        com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationType epasType = null;
        // A null type throws NullPointerException from the switch. An unmatched value is logged,
        // and the request is still returned with a null ReconciliationType.
        switch (type) {
            case PreviousReconciliation: {
                epasType = com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationType.PreviousReconciliation;
                break;
            }
            case AcquirerReconciliation: {
                epasType = com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationType.AcquirerReconciliation;
                break;
            }
            default: {
                logger.error("Unknown reconciliation type: {}", type);
            }
        }
        reconciliation.ReconciliationType = epasType;
        reconciliationRequest.ReconciliationRequest = reconciliation;
        return reconciliationRequest;
    }
}
