package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

/**
 * Class representing the object of coins or bills response
 */
public class CoinsOrBills {
    /**
    * Number of coins or bills
    */
    public int Number;

    /**
    * Value of a single coin or bill
    */
    public double UnitValue;
}
