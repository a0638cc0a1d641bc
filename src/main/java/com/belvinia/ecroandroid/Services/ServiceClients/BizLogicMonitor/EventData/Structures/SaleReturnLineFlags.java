package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures;

import com.google.gson.annotations.Expose;

/**
 * Per-line flags of a sale or return line. Every flag starts false, so a new line is a sold,
 * non-voided item with no price or quantity entered.
 */
public class SaleReturnLineFlags
{
    /**
     * True if a price entry exists, false otherwise.
     */
    @Expose
    public boolean priceEntered = false;
    /**
     * True if a quantity entry exists, false otherwise.
     */
    @Expose
    public boolean qntyEntered = false;
    /**
     * True if the item is to be returned, false if it is sold.
     */
    @Expose
    public boolean itemReturn = false;
    /**
     * True if the item price is negative, false if positive.
     */
    @Expose
    public boolean negative = false;
    /**
     * True if the item has 0 price, false otherwise.
     */
    @Expose
    public boolean zeroPrice = false;
    /**
     * True if the item should be treated as a single item return/sale.
     */
    @Expose
    public boolean singleItem = false;
    /**
     * True if new modifiers should be ignored for the item.
     */
    @Expose
    public boolean ignoreModifiers = false;
    /**
     * True if tax line shift should be ignored for the item.
     */
    @Expose
    public boolean ignoreTaxShift = false;
    /**
     * True if the line is voided.
     */
    @Expose
    public boolean voided = false;
}
