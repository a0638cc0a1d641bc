/*
 * Login body: gateway credentials, POI serial number, operator, language and shift, a
 * training-mode flag, sale software and terminal data, a timestamp, proxy software and _vf_VIM.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleTerminalData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common._vf_POIProxySoftware;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials._vf_Credentials;

import java.io.Serializable;
import java.util.Date;

public class LoginRequest implements Serializable {
	public _vf_Credentials _vf_GatewayLoginCredentials;
	public String POISerialNumber;
	public String OperatorID;
	public String OperatorLanguage;
	public String ShiftNumber;
	public Boolean TrainingModeFlag;
	public SaleSoftware SaleSoftware;
	public SaleTerminalData SaleTerminalData;
	/**
	 * Date is mutable and the field keeps the reference it is given, so later changes to that
	 * object show through here.
	 */
	public Date DateTime;

	public _vf_POIProxySoftware _vf_POIProxySoftware;
	public _vf_VIM _vf_VIM;
}
