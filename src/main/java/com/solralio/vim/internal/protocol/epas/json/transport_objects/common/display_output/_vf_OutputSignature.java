/*
 * Wraps a single _vf_Signature so OutputContent can hold signature content.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature._vf_Signature;

public class _vf_OutputSignature {
	public _vf_Signature _vf_Signature;
}
