/*
 * Three kinds of menu entry: selectable, non-selectable, or submenu.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

public enum MenuEntryTag {
	Selectable,
	NonSelectable,
	SubMenu
}
