/*
 * Carries one piece of display content. OutputFormat sits beside separate fields for text lines,
 * XHTML bytes, a barcode, menu entries, a signature and predefined content, and nothing here ties
 * the format to which field is set.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.barcode.OutputBarcode;

import java.io.Serializable;

public class OutputContent implements Serializable {
	public OutputFormat OutputFormat;
	public OutputText[] OutputText;
	public byte[] OutputXHTML;
	public OutputBarcode OutputBarcode;
	public MenuEntry[] MenuEntry;
	public _vf_OutputSignature _vf_OutputSignature;
	public PredefinedContent PredefinedContent;
}
