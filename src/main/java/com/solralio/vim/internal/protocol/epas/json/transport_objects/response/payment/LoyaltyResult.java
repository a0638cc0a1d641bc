package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data.LoyaltyAmount;

import java.math.BigDecimal;

/**
 * Class representing the loyalty result object response 
 */
public class LoyaltyResult {
    /**
    * ACCOUNT-RELATED INFO
    */
    public LoyaltyAccount LoyaltyAccount;

    /**
    * LOYALTY OPERATION-RELATED INFO
    */
    public LoyaltyAmount LoyaltyAmount;

    /**
    * CURRENT BALANCE AFTER EXECUTION OF THE OPERATION 
    */
    public BigDecimal CurrentBalance;

    /**
    * REBATES/DISCOUNTS PROVIDED AS PART OF THE TENDER. 
    * USED FOR AN AGGREGATED LOYALTY TRANSACTION IF THE LOYALTY SERVER 
    * OFFERS SUCH FEATURES
    */
    public Rebates Rebates;

    /**
    * LOYALTY PROVIDER AUTHORIZATION INFO
    */
    public LoyaltyAcquirerData LoyaltyAcquirerData;
}
