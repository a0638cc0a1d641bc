/*
 * Holds a card-acquisition acknowledgement as a uti string and a long amount, each stored and
 * returned unchanged by its setter and getter.
 */
package com.brivaro.libpositive.wrappers;

public class PositiveCardAcquisitionAck {

    String uti;
    long amount;


    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setUti(String uti) {
        this.uti = uti;
    }

    public String getUti() {
        return uti;
    }

    public long getAmount() {
        return amount;
    }
}
