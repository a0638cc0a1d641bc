/*
 * Six content kinds that OutputContent.OutputFormat can name.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

public enum OutputFormat {
	MessageRef,
	Text,
	XHTML,
	BarCode,
	MenuEntry,
	Signature
}
