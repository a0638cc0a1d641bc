/*
 * Groups the mobile-phone details of a payment instrument: masked MSISDN, country and network
 * codes, protected data, and nested geolocation and sensitive-data objects.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data;

import java.io.Serializable;

public class MobileData implements Serializable {
	public String MaskedMSISDN;
	public String MobileCountryCode;
	public String MobileNetworkCode;
	public String ProtectedMobileData;
	public Geolocation Geolocation;
	public SensitiveMobileData SensitiveMobileData;
}
