package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.parameters.BalanceInquiryParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry.AccountType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry.BalanceInquiryRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry.PaymentAccountReq;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class to build a new BalanceInquiry request message to be sent to the terminal.
 */
public class BalanceInquiryRequestBuilder {
    private static final Logger logger = LoggerFactory.getLogger(BalanceInquiryRequestBuilder.class);
    private final TerminalInformation terminalInformation;

    /**
     * Ctor for the builder.
     *
     * @param terminalInformation provides the terminal's serial number.
     */
    public BalanceInquiryRequestBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Build the new BalanceInquiry request message.
     *
     * @param parameters request parameters.
     */
    public final SaleToPOIRequest buildRequest(final BalanceInquiryParameters parameters) {
        final SaleToPOIRequest message = new SaleToPOIRequest();
        // A new service id is drawn from the SERVICE_REQUEST counter on every call, so each built message
        // gets its own id and building twice uses up two ids.
        final String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);

        // The header combines the terminal's serial number with the caller's ECR id and the fresh
        // service id, under the BalanceInquiry category.
        message.MessageHeader = MessageContext.createServiceRequestHeader(
                this.terminalInformation.getSerialNumber(),
                parameters.getEcrId(),
                serviceId,
                MessageCategory.BalanceInquiry);

        final BalanceInquiryRequest req = new BalanceInquiryRequest();

        final PaymentAccountReq accountReq = new PaymentAccountReq();
        // The account type is always Default, so the parameters contribute only the ECR id to this
        // request.
        accountReq.AccountType = AccountType.Default;
        req.PaymentAccountReq = accountReq;

        message.BalanceInquiryRequest = req;

        return message;
    }
}
