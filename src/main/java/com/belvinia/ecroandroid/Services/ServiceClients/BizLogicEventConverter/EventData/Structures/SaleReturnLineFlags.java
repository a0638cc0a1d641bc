/*
 * Holds independent boolean flags for a sale or return line, each false by default; the @Expose
 * fields are the ones Gson writes and reads when it is set to skip unannotated fields.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicEventConverter.EventData.Structures;

import com.google.gson.annotations.Expose;

public class SaleReturnLineFlags
{
/*!
    price entered
*/
    @Expose
    public boolean priceEntered = false;
/*!
    qnty entered
*/
    @Expose
    public boolean qntyEntered = false;
/*!
    item return
*/
    @Expose
    public boolean itemReturn = false;
/*!
    negative
*/
    @Expose
    public boolean negative = false;
/*!
    zero price
*/
    @Expose
    public boolean zeroPrice = false;
/*!
    single item
*/
    @Expose
    public boolean singleItem = false;
/*!
    ignore modifiers
*/
    @Expose
    public boolean ignoreModifiers = false;
/*!
    voided
*/
    @Expose
    public boolean voided = false;

};
