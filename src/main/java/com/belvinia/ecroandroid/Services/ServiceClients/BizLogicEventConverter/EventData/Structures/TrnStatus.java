package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * Eight separate booleans, all false by default; nothing here keeps them exclusive, so started and
 * finished can both be true.
 */
public class TrnStatus {
/*!
    is trn started?
*/
    @a_2
    public boolean started = false;
/*!
    is trn suspended?
*/
    @a_2
    public boolean suspended = false;
/*!
    is trn resumed?
*/
    @a_2
    public boolean resumed = false;
/*!
    is trn finished?
*/
    @a_2
    public boolean finished = false;
/*!
    is trn canceled?
*/
    @a_2
    public boolean canceled = false;
/*!
    is trn aborted?
*/
    @a_2
    public boolean aborted = false;
/*!
    is trn saved as training?
*/
    @a_2
    public boolean trainingMode = false;
/*!
    is order ticket printed?
*/
    @a_2
    public boolean orderTicketPrinted = false;
};
