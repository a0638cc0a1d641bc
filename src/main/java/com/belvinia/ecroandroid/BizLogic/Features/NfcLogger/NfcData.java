package com.belvinia.ecroandroid.BizLogic.Features.NfcLogger;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class NfcData
{
	/**
	 * Written by the loggers as dd.MM.yyyy HH:mm:ss in the default time zone.
	 */
	@Expose
    public Date DateTime;			// date&time the NFC card was scanned

    @Expose
    public String SerialNo;			// NFC card serial number

    @Expose
    public String CardType;			// NFC card type
}
