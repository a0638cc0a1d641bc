/*
 * A signature as an area size plus an array of points.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;

public class CapturedSignature {
	public AreaSize AreaSize;
	public SignaturePoint[] SignaturePoint;
}
