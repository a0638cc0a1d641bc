/*
 * Holds the values that acknowledge a transaction request: its uti, the transaction, gratuity and
 * cashback amounts as longs, a currency code, a transaction type and a response override string.
 * Each field has a matching setter and getter with no checks or conversion; amounts start at zero
 * and strings at null.
 */
package com.brivaro.libpositive.wrappers;

/**
 * Class that represents  transaction actions
 */
public class PositiveTransAck {

    String uti;
    long amountTrans;
    long amountGratuity;
    long amountCashback;
    String transCurrencyCode;
    /**
     * This field is private while the others are package-private, so classes in this package can
     * read the others directly but must use getTransType and setTransType for this one.
     */
    private String transType ;
    String responseOverride;

    public void setAmountCashback(long amountCashback) {
        this.amountCashback = amountCashback;
    }

    public void setAmountGratuity(long amountGratuity) {
        this.amountGratuity = amountGratuity;
    }

    public void setAmountTrans(long amountTrans) {
        this.amountTrans = amountTrans;
    }

    public void setResponseOverride(String responseOverride) {
        this.responseOverride = responseOverride;
    }

    public void setTransCurrencyCode(String transCurrencyCode) {
        this.transCurrencyCode = transCurrencyCode;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUti(String uti) {
        this.uti = uti;
    }


    public String getTransType() {
        return transType;
    }

    public String getUti() {
        return uti;
    }

    public long getAmountTrans() {
        return amountTrans;
    }

    public long getAmountGratuity() {
        return amountGratuity;
    }

    public long getAmountCashback() {
        return amountCashback;
    }

    public String getTransCurrencyCode() {
        return transCurrencyCode;
    }

    public String getResponseOverride() {
        return responseOverride;
    }

}
