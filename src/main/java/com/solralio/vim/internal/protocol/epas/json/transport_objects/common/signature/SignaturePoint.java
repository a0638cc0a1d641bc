/*
 * One X, Y point of a captured signature, stored as strings.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;

public class SignaturePoint {
	public String X;
	public String Y;
}
