/*
 * Holds manually keyed card data; the no-arg constructor sets every field to an empty string.
 */
package com.belvinia.paxpayment.Objects;

public class ManualCardParams {
    public String PAN;//card number, 16 digits
    public String ExpDate;// card expiration date
    public String CVV;//card verification value, 3 digits
    public String CustomerId;//customer ID

    /**
     * Checks lengths only: any 16-character PAN, 4-character ExpDate and 3-character CVV pass,
     * digits or not; CustomerId is not checked, and a null field throws NullPointerException.
     */
    public boolean isValid()
    {
        return PAN.length() ==  16 && ExpDate.length() ==  4 && CVV.length() == 3;
    }

    public ManualCardParams()
    {
        PAN = "";
        ExpDate = "";
        CVV = "";
        CustomerId = "";
    }

    public ManualCardParams(String pan, String expiryDate, String cvv, String customerId) {
        PAN = pan;
        ExpDate = expiryDate;
        CVV = cvv;
        CustomerId = customerId;
    }
}
