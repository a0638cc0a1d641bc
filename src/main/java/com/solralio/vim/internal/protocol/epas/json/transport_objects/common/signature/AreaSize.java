/*
 * X and Y extents of a signature area, kept as unparsed strings.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;

public class AreaSize {
	public String X;
	public String Y;
}
