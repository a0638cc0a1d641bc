/*
 * What a device should show: the target Device and InfoQualify, the content, signature bytes, a
 * response-required flag and a minimum display time, each nullable.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;

import java.io.Serializable;

public class DisplayOutput implements Serializable {
	public Device Device;
	public InfoQualify InfoQualify;
	public OutputContent OutputContent;
	public byte[] OutputSignature;
	public Boolean ResponseRequiredFlag;
	public Integer MinimumDisplayTime;
}
