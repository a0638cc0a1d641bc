/*
 * Request body that combines a TransactionAction and a ServicesEnabled value with a DisplayOutput,
 * so one message can also carry display content.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.enable_service;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;

import java.io.Serializable;

public class EnableServiceRequest implements Serializable {
	public TransactionAction TransactionAction;
	public ServicesEnabled ServicesEnabled;
	public DisplayOutput DisplayOutput;
}
