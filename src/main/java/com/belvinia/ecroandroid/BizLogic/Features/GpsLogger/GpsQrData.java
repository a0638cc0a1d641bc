/*
 * Holds the scanned QR code text attached to one GPS log record.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import com.google.gson.annotations.Expose;

public class GpsQrData
{
	@Expose
	public String QrCode;
}
