package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import java.math.BigDecimal;

/**
 * Class representing the amount responses sent by services after authorizing a payment
 */
public class AmountsResp {
    /**
    * Authorized amount
    */
    public BigDecimal AuthorizedAmount;

    /**
    * Tip amount
    */
    public BigDecimal TipAmount;

    /**
    * Cash back amount
    */
    public BigDecimal CashBackAmount;

    /**
    * Fees amount
    */
    public BigDecimal TotalFeesAmount;

    /**
    * Rebates amount
    */
    public BigDecimal TotalRebatesAmount;
}
