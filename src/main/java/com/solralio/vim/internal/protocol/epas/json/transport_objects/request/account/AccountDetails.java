/*
 * One account's item, its sale items and its operation results; either array may be null or empty.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.SaleItem;

import java.io.Serializable;

public class AccountDetails implements Serializable {
	public AccountItem AccountItem;
	public SaleItem[] SaleItem;
	public AccountOperationResult[] AccountOperationResult;
}
