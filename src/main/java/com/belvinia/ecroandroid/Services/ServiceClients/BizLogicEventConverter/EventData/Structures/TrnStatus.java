package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Eight separate booleans, all false by default; nothing here keeps them exclusive, so started and
 * finished can both be true.
 */
public class TrnStatus {
/*!
    is trn started?
*/
    @Expose
    public boolean started = false;
/*!
    is trn suspended?
*/
    @Expose
    public boolean suspended = false;
/*!
    is trn resumed?
*/
    @Expose
    public boolean resumed = false;
/*!
    is trn finished?
*/
    @Expose
    public boolean finished = false;
/*!
    is trn canceled?
*/
    @Expose
    public boolean canceled = false;
/*!
    is trn aborted?
*/
    @Expose
    public boolean aborted = false;
/*!
    is trn saved as training?
*/
    @Expose
    public boolean trainingMode = false;
/*!
    is order ticket printed?
*/
    @Expose
    public boolean orderTicketPrinted = false;
};
