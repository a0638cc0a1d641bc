package com.belvinia.ecroandroid.BizLogic.Features.QrLogger;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class QrData
{
	@Expose
    public Date DateTime;			// date&time the QR code was scanned or entered

    /**
     * Defaults to "" so the field is still written when no event is supplied.
     */
    @Expose
    public String QrCode = "";			// scanned or entered QR code
}
