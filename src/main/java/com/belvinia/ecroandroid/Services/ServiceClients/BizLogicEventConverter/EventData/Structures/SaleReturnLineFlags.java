package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.a.a.a.a_2;

/**
 * Eight independent flags, all false by default; nothing here prevents combinations such as
 * itemReturn and negative both being true.
 */
public class SaleReturnLineFlags
{
/*!
    price entered
*/
    @a_2
    public boolean priceEntered = false;
/*!
    qnty entered
*/
    @a_2
    public boolean qntyEntered = false;
/*!
    item return
*/
    @a_2
    public boolean itemReturn = false;
/*!
    negative
*/
    @a_2
    public boolean negative = false;
/*!
    zero price
*/
    @a_2
    public boolean zeroPrice = false;
/*!
    single item
*/
    @a_2
    public boolean singleItem = false;
/*!
    ignore modifiers
*/
    @a_2
    public boolean ignoreModifiers = false;
/*!
    voided
*/
    @a_2
    public boolean voided = false;

};
