package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

/**
 * Class representing the rebates object response 
 */
public class Rebates {
    /**
    * CONCATENATED TOTAL REBATE
    */
    public String TotalRebate;

    /**
    * LABEL THAT COULD BE PRINTED ON RECEIPTS
    */
    public String RebateLabel;

    /**
    * ITEMIZED REBATE
    */
    public SaleItemRebate[] SaleItemRebate;
}
