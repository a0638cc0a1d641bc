package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * All three flags default to false until the line is filled in.
 */
public class ModifierLineFlags {
/*!
    percent_rate property of modifier line
*/
    @a_2
    public boolean percentRate = false;
/*!
    discount property of modifier line
*/
    @a_2
    public boolean discount = false;
/*!
    automatic property of modifier line
*/
    @a_2
    public boolean automatic = false;
};
