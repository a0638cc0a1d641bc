package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment;

/**
 * Class representing the currency conversion object response sent by services 
 * after authorizing a payment
 */
public class CurrencyConversion {
    /**
    * SPECIFIES THE <CODE>TYPE</CODE> OF CONVERSION EXPRESSED BY THE
    *  CURRENCY CONVERSION
    */
    public String Declaration;

    /** Amount of the currency conversion. */
    public ConvertedAmount ConvertedAmount;

}
