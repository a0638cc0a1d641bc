/*
 * Persisted client settings: the two cloud endpoints (url1/port1 and url2/port2), the
 * authorization endpoint, and the data-exchange repeat interval in seconds, each marked @Expose
 * for Gson.
 */
package com.belvinia.PTMSClientV1;

import com.belvinia.androidlib.DataAccess.SettingsInFile;
import com.google.gson.annotations.Expose;

public class PTMSSettings extends SettingsInFile {
	@Expose
	public String url1;

	@Expose
	public int port1;

	@Expose
	public String url2;

	@Expose
	public int port2;

	@Expose
	public String authorizationUrl;

	@Expose
	public String authorizationIp;

	@Expose
	public int authorizationPort;

	@Expose
	public int dataExchangeRepeatIntervalSec;
}
