/*
 * Describes a payment tender: its number, name, kind, currency, subtotal granularity, a status
 * block of permission flags and digit limits for amounts. Status and price limits are created with
 * the object. Package-private accessors read or write single flags and limits, and the flag and
 * limit getters fall back to false or 0 if either block was set to null. Callers see the kind as
 * an int: setType maps it through Type.fromValue, and getType returns the ordinal, substituting
 * cash when the kind is unset or unknown.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.SerializedName;

public class Tender {
    public int number;
    /**
     * Created here because the setters below write straight into it; the getters' null checks
     * cover a later assignment of null.
     */
    public Status status = new Status();
    public PriceLimits priceLimits = new PriceLimits();
    public Type type;
    public Currency currency;
    public int currencyNumber;
    public double subtotalGranularity;
    public String name;

    String getName()
    {
        return name;
    }
    void setName(String vName)
    {
        name = vName;
    }

    /**
     * Falls back to false when status is null, as every flag getter in this class does.
     */
    boolean getAmountCompulsory()
    {
        if (status == null)
            return false;
        return status.amountCompulsory;
    }
    /**
     * Unlike the getter, this needs status to be non-null.
     */
    void setAmountCompulsory(boolean vAmountCompulsory)
    {
        status.amountCompulsory = vAmountCompulsory;
    }

    boolean getOverTenderProhibited()
    {
        if(status == null)
            return false;
        return status.overTenderProhibited;
    }
    void setOverTenderProhibited(boolean vOverTenderProhibited)
    {
        status.overTenderProhibited = vOverTenderProhibited;
    }

    boolean getUnderTenderProhibited()
    {
        if(status == null)
            return false;
        return status.underTenderProhibited;
    }
    void setUnderTenderProhibited(boolean vUnderTenderProhibited)
    {
        status.underTenderProhibited = vUnderTenderProhibited;
    }
    boolean getOpenCashDrawer()
    {
        if(status == null)
            return false;
        return status.openCashDrawer;
    }
    void setOpenCashDrawer(boolean vOpenCashDrawer)
    {
        status.openCashDrawer = vOpenCashDrawer;
    }

    boolean getRaProhibited()
    {
        if(status == null)
            return false;
        return status.raProhibited;
    }
    void setRaProhibited(boolean vRaProhibited)
    {
        status.raProhibited = vRaProhibited;
    }
    boolean getPoProhibited()
    {
        if(status == null)
            return false;
        return status.poProhibited;
    }
    void setPoProhibited(boolean vPoProhibited)
    {
        status.poProhibited = vPoProhibited;
    }

    boolean getDisableNegativeAmountInDrawer()
    {
        if(status == null)
            return false;
        return status.disableNegativeAmountInDrawer;
    }
    void setDisableNegativeAmountInDrawer(boolean vDisableNegAmountInDrawer)
    {
        status.disableNegativeAmountInDrawer = vDisableNegAmountInDrawer;
    }

    boolean getCashBackAllowed()
    {
        if(status == null)
            return false;
        return status.cashBackAllowed;
    }
    void setCashBackAllowed(boolean vCashBackAllowed)
    {
        status.cashBackAllowed = vCashBackAllowed;
        
    }

    /**
     * Returns the Double.toString form, so 0.05 gives "0.05" and 1 gives "1.0".
     */
    String getSubtotalGranularity()
    {
        return Double.toString(subtotalGranularity);
    }
    /**
     * Parses with Double.valueOf, e.g. "0.05" -> 0.05; text that is not a number throws
     * NumberFormatException.
     */
    void setSubtotalGranularity(String vSubtotalGranularity)
    {
        subtotalGranularity = Double.valueOf(vSubtotalGranularity);
    }
    
    /**
     * Returns 0 when priceLimits is null, the same fallback PluBase uses.
     */
    int getMaxDigitLimit()
    {
        if(priceLimits == null)
            return 0;
        return priceLimits.maxDigitLimit;
    }

    void setMaxDigitLimit(int vMaxDigitLimit)
    {
        priceLimits.maxDigitLimit = vMaxDigitLimit;

    }
    
    int getMinDigitLimit()
    {
        if(priceLimits == null)
            return 0;
        return priceLimits.minDigitLimit;
    }
    void setMinDigitLimit(int vMisDigitLimit)
    {
        priceLimits.minDigitLimit = vMisDigitLimit;
    }

    /**
     * Returns the ordinal, which for every constant equals its mValue (0 to 17 in order). A null
     * kind, e.g. after setType(99), yields 0, the cash kind.
     */
    int getType()
    {
        if (type == null)
            return (Type.Type_Cash.ordinal());
        return type.ordinal();
    }
    /**
     * fromValue returns null for numbers outside 0 to 17, which clears any kind set before.
     */
    void setType(int value)
    {
        type = Type.fromValue(value);
    
    }
          
    public enum Type {
        @SerializedName("0")
        Type_Cash(0),
        @SerializedName("1")
        Type_Terminal_Point_or_Card(1),
        @SerializedName("2")
        Type_Terminal_Hypercom(2),
        @SerializedName("3")
        Type_Terminal_Nets(3),
        @SerializedName("4")
        Type_Terminal_MobilePay(4),
        @SerializedName("5")
        Type_Terminal_CPOSWallet(5),
        @SerializedName("6")
        Type_Terminal_GPE(6),
        @SerializedName("7")
        Type_Terminal_Banit(7),
        @SerializedName("8")
         Type_Terminal_Solralio(8),
        @SerializedName("9")
        Type_Terminal_Pax(9),
        @SerializedName("10")
        Type_Terminal_Zvt(10),
        @SerializedName("11")
        Type_Terminal_T650P(11),
        @SerializedName("12")
        Type_Terminal_Dx8000(12),
        @SerializedName("13")
		Type_Terminal_FlatPay(13),
        @SerializedName("14")
        Type_Terminal_Pm500(14),
        @SerializedName("15")
        Type_Terminal_Milavia(15),
        @SerializedName("16")
        Type_Terminal_SoftPos(16),  

        @SerializedName("17")
        Type_Terminal_TapXphone(17),

;
        private int mValue;

        Type(final int value) {
            mValue = value;
        }

        public int getValue() {return mValue;}

        /**
         * Linear scan over values(); the first constant whose mValue matches wins, and no match
         * returns null.
         */
        public static Type fromValue(int value) {
            for (Type kind:Type.values()) {
                if (kind.getValue() == value)
                    return kind;
                }
            return null;
            }
        }

    /**
     * Private inner type, so only Tender's own code can name or create a status block.
     */
    private class Status {
        public boolean amountCompulsory;
        public boolean cashBackAllowed;
        public boolean overTenderProhibited;
        public boolean underTenderProhibited;
        public boolean openCashDrawer;
        public boolean raProhibited;
        public boolean poProhibited;
        public boolean disableNegativeAmountInDrawer;
    }

    /**
     * Non-static inner class; outside code creates one as tender.new PriceLimits().
     */
    public class PriceLimits
    {
        public int maxDigitLimit;
        public int minDigitLimit;
    }
}
