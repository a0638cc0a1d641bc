package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.UnitOfMeasure;

import java.math.BigDecimal;

/**
 * Class representing the rebate object response to payment
 */
public class SaleItemRebate {
    /**
    * Identifier of the item on which the rebate is based
    */
    public int ItemID;

    /**
    * Code uniquely identifying a product for the POI
    */
    public String ProductCode;

    /**
    * Quantity
    */
    public BigDecimal Quantity;

    /**
    * UNIT OF QUANTITY
    */
    public UnitOfMeasure UnitOfMeasure;

    /**
    * Rebate amount
    */
    public BigDecimal ItemAmount;

    /**
    * LABEL THAT MIGHT BE PRINTED
    */
    public String RebateLabel;
}
