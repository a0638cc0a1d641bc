/*
 * Transaction details attached to a GPS log record; the type defaults to TrnType_NotSet and both
 * numbers to 0 until copied from a transaction.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GpsLogger;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.google.gson.annotations.Expose;

import java.util.Date;

public class GpsTrnData 
{
	@Expose
	public Trn.TrnType TrnType_2 = Trn.TrnType.TrnType_NotSet;
	@Expose
	public Date StartTime;
	@Expose
	public Date EndTime;	
	@Expose
	public int TrnSequentialId = 0;
	@Expose
	public int ReceiptNumber = 0;
}
