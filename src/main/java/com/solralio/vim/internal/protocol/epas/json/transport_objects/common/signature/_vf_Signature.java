/*
 * A signature as an image, as captured points, or both, plus its type and a nullable verified
 * flag.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;

public class _vf_Signature {
	public SignatureImage SignatureImage;
	public CapturedSignature CapturedSignature;
	public SignatureType SignatureType;
	public Boolean SignatureVerified;
}
