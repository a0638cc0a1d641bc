/*
 * Top-level request envelope: a MessageHeader and a security trailer string sit beside eighteen
 * nullable body fields, one for each kind of request. Nothing in the class chooses, validates or
 * limits which bodies are set. Callers fill the header and the bodies they need, and every other
 * field stays null. The type has public fields and no methods, so any code that reads or writes it
 * works on the fields directly.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.abort.AbortRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountOperationSelectionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountSelectionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.admin.AdminRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.balance_inquiry.BalanceInquiryRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition.CardAcquisitionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.diagnosis.DiagnosisRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display.DisplayRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service.EnableServiceRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input.InputRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.LoginRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.logout.LogoutRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.print.PrintRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reconciliation.ReconciliationRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal.ReversalRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.transaction_status.TransactionStatusRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event.EventNotification;

/**
 * Tells PMD to skip its GodClass rule for this class; javac ignores warning names it does not
 * recognise, so this has no effect on compilation.
 */
@SuppressWarnings("PMD.GodClass")
public class SaleToPOIRequest {

	public MessageHeader MessageHeader;
	/**
	 * A plain string; nothing here builds or checks it.
	 */
	public String SecurityTrailer;
	public PaymentRequest PaymentRequest;
	public ReversalRequest ReversalRequest;
	public AbortRequest AbortRequest;
	public LoginRequest LoginRequest;
	public LogoutRequest LogoutRequest;
	public AccountSelectionRequest AccountSelectionRequest;
	public AccountOperationSelectionRequest AccountOperationSelectionRequest;
	public TransactionStatusRequest TransactionStatusRequest;
	public EnableServiceRequest EnableServiceRequest;
	public CardAcquisitionRequest CardAcquisitionRequest;
	public DisplayRequest DisplayRequest;
	public ReconciliationRequest ReconciliationRequest;
	public DiagnosisRequest DiagnosisRequest;
	public InputRequest InputRequest;
	public PrintRequest PrintRequest;
	public BalanceInquiryRequest BalanceInquiryRequest;
	/**
	 * The only body whose type comes from the response package, so a change to that type also
	 * changes the shape of this request.
	 */
	public EventNotification EventNotification;

	/**
	 * Set apart from the other bodies but an ordinary nullable field like them.
	 */
	public AdminRequest AdminRequest;
}
