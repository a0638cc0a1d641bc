/*
 * Transaction section of a record, copied from the cached TrnDataLine; its dates are written in
 * the logger's dd.MM.yyyy HH:mm:ss format.
 */
package com.belvinia.ecroandroid.BizLogic.Features.AppDataLogger;

import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Trn;
import com.google.gson.annotations.Expose;

import java.util.Date;

public class AppDataTrnData {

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
