/*
 * Holds an NFC card's serial number and card type for one GPS log record.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import com.google.gson.annotations.Expose;

public class GpsNfcData
{
	@Expose
	public String SerialNo;	
	@Expose
	public String CardType;
}
