/*
 * Signature image data and its format name, both plain strings.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature;

public class SignatureImage {
	public String ImageData;
	public String ImageFormat;
}
