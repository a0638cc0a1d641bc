package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * All three flags default to false until the line is filled in.
 */
public class ModifierLineFlags {
/*!
    percent_rate property of modifier line
*/
    @Expose
    public boolean percentRate = false;
/*!
    discount property of modifier line
*/
    @Expose
    public boolean discount = false;
/*!
    automatic property of modifier line
*/
    @Expose
    public boolean automatic = false;
};
