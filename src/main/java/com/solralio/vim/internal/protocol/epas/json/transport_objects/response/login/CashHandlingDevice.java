package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

/**
 * Class representing the object of cashhandling device response
 */
public class CashHandlingDevice {
    /**
    * List of coins/bills
    */
    public CoinsOrBills[] CoinsOrBills;

    /**
    * Currency associated with cash handling device
    */
    public String Currency;

    /**
    * Cash handling device status
    */
    public boolean CashHandlingOKFlag;
}
