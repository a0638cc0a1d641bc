/*
 * Carries a transaction's status as independent boolean flags, each false until set, so several
 * may be true at once; @Expose marks every field for Gson serialization.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

public class TrnStatus
{
    @Expose
    public boolean started = false;
    @Expose
    public boolean suspended = false;
    @Expose
    public boolean resumed = false;
    @Expose
    public boolean finished = false;
    @Expose
    public boolean canceled = false;
    @Expose
    public boolean aborted = false;
    @Expose
    public boolean trainingMode = false;
    @Expose
    public boolean orderTicketPrinted = false;
}
