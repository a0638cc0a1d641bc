/*
 * Pairs an account operation with its outcome, held either as a PaymentResponse or as a
 * ReversalResponse taken from the response package. Both are plain nullable fields, and nothing
 * here requires exactly one of them to be set.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountOperation;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;

import java.io.Serializable;

public class AccountOperationResult implements Serializable {
	public AccountOperation AccountOperation;
	public PaymentResponse PaymentResponse;
	public ReversalResponse ReversalResponse;
}
