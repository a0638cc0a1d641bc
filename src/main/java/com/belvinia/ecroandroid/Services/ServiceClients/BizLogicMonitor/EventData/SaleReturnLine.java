package com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData;

import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.PriceLimits;
import com.belvinia.ecroandroid.Services.ServiceClients.BizLogicMonitor.EventData.Structures.SaleReturnLineFlags;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

/**
 * Sold or returned item line. Its sign and the void state come from the flags inherited from
 * TrnLine, not from saleReturnLineFlags.
 */
public class SaleReturnLine extends TrnLine
{
    /** Tax belonging to the line */
    @Expose
    public int tax = 0;

    /** Department number */
    @Expose
    public int deptNumber = 0;

    /** Department type */
    @Expose
    public Dept.Type deptType = Dept.Type.Type_Normal;

    /** Quantity sold */
    @Expose
    public BigDecimal quantity = new BigDecimal(0);

    /** Price sold/returned with */
    @Expose
    public BigDecimal price = new BigDecimal(0);

    /** Price limits */
    @Expose
    public PriceLimits priceLimits = new PriceLimits();

    /** Repeat counter */
    @Expose
    public int repeatCounter = 0;

    /** Single item receipt count */
    @Expose
    public int singleItemReceiptCount = 0;

    /** PLU number */
    @Expose
    public long pluNumber = 0;

    /** Price Level */
    @Expose
    public int priceLevel = 1;

    /** Is linked Plu */
    @Expose
    public boolean isLinkedPlu = false;

    /** SaleReturn line flags */
    @Expose
    public SaleReturnLineFlags saleReturnLineFlags = new SaleReturnLineFlags();

    /** Item modifier flag */
    @Expose
    public boolean hasItemModifier = false;

    /** Item modifier amount */
    @Expose
    public BigDecimal itemModifierAmount = new BigDecimal(0);

    /** Total modifier flag */
    @Expose
    public boolean hasTotalModifier = false;

    /** Total modifier amount */
    @Expose
    public BigDecimal totalModifierAmount = new BigDecimal(0);

    /** Amount with correct sign depending on set flags. */
    public BigDecimal getAmountWithCorrectSign()
    {
        // A voided or error-corrected line counts negative. Quantity 2 at price 1.50 gives -3.00
        // instead of 3.00. BigDecimal keeps the summed scale, so the result has two decimals.
        return flags.lineVoid || flags.errorCorrect ?
                quantity.negate().multiply(price) : quantity.multiply(price);
    }
}
