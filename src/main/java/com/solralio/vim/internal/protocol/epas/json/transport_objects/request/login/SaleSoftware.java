/*
 * Identifies the sale application by manufacturer, name, version and certification code, all held
 * as strings.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;

import java.io.Serializable;

public class SaleSoftware implements Serializable {
	public String ManufacturerID;
	public String ApplicationName;
	public String SoftwareVersion;
	public String CertificationCode;
}
