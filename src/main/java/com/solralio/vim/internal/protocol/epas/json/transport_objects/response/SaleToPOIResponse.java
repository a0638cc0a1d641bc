/*
 * Wraps one response message: a MessageHeader, a security trailer kept as a string, and one field
 * per response kind, from admin through account operation selection. Unlike the request classes,
 * it does not implement Serializable. Nothing in the class limits how many body fields are set.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountOperationSelectionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountSelectionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.admin.AdminResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.balance_inquiry.BalanceInquiryResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.card_acquisition.CardAcquisitionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.diagnosis.DiagnosisResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.display.DisplayResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.enable_service.EnableServiceResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.input.InputResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login.LoginResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.logout.LogoutResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.print.PrintResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.ReconciliationResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status.TransactionStatusResponse;

public class SaleToPOIResponse {
    /**
     * The header sits apart from the body fields, so it can be present even when every body field
     * is null.
     */
    public MessageHeader MessageHeader;

    /**
     * Held as a plain String, so nothing here parses or checks its contents.
     */
    public String SecurityTrailer;

    /**
     * Each body field below starts null. To learn which kind of response a message holds, each
     * field has to be tested for null, because no type or tag field records the kind.
     */
    public AdminResponse AdminResponse;
    public LoginResponse LoginResponse;
    public LogoutResponse LogoutResponse;
    public PaymentResponse PaymentResponse;
    public DisplayResponse DisplayResponse;
    public InputResponse InputResponse;
    public PrintResponse PrintResponse;
    public ReconciliationResponse ReconciliationResponse;
    public DiagnosisResponse DiagnosisResponse;
    public ReversalResponse ReversalResponse;
    public EnableServiceResponse EnableServiceResponse;
    public CardAcquisitionResponse CardAcquisitionResponse;
    public AccountSelectionResponse AccountSelectionResponse;
    public TransactionStatusResponse TransactionStatusResponse;
    public BalanceInquiryResponse BalanceInquiryResponse;
    /**
     * Last body field. Adding a new response kind means adding another nullable field to this
     * class.
     */
    public AccountOperationSelectionResponse AccountOperationSelectionResponse;
}
