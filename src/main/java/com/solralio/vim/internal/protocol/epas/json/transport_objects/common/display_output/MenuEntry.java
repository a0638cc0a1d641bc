/*
 * Pairs one line of menu text with its MenuEntryTag kind.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

import java.io.Serializable;

public class MenuEntry implements Serializable {
	public MenuEntryTag MenuEntryTag;
	public String TextLine;
}
