package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data.LoyaltyAccountID;

/**
 * Class representing the loyalty account object response 
 */
public class LoyaltyAccount {
    /**
    * Loyalty processing server through which a loyalty transaction is 
    * processed
    */
    public String LoyaltyBrand;

    /**
    * Unique identifier of an account
    */
    public LoyaltyAccountID LoyaltyAccountID;
}
