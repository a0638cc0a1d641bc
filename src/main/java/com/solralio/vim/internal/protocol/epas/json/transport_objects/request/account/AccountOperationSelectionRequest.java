/*
 * Request body holding account details plus a CurrentAccountOperationResult; both fields start
 * null.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account;

import java.io.Serializable;

public class AccountOperationSelectionRequest implements Serializable {
	public AccountDetails AccountDetails;
	public CurrentAccountOperationResult CurrentAccountOperationResult;
}
