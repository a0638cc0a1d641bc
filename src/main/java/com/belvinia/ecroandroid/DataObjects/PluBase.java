/*
 * Holds an item's number, name, department, tax and group, all set by the constructor. It also
 * holds three prices, plus price limits and status flags that stay null until assigned. Its
 * package-private getters turn numbers into strings and report 0 or false when limits or status
 * are absent.
 */
package com.belvinia.ecroandroid.DataObjects;

public abstract class PluBase
{
    /**
     * Non-static inner class, so creating one needs an enclosing object, e.g. plu.new
     * PriceLimits().
     */
    public class PriceLimits
    {
        public int minDigitLimit;
        public int maxDigitLimit;
    }

    private class Status
    {
        public boolean negative;
        public boolean zeroPrice;
        public boolean priceOverride;
        public boolean qntyCompulsory;
        public boolean skipOnReceipt;
    }

    public long pluNumber;
    public String name;
    public int deptNumber;
    public int tax;
    public int group;
    
    //
    // CTOR
    //
    public PluBase(long vPluNumber, String vPluName, int vDeptNumber, int vTax, int vGroup)
    {
        pluNumber = vPluNumber;
        name = vPluName;
        deptNumber = vDeptNumber;
        tax = vTax;
        group = vGroup;
    }
    String getPluNumber()
    {
        return Long.toString(pluNumber);
    }
    String getName()
    {
        return name;
    }
    /**
     * Double.toString gives forms such as 12.5 -> "12.5" and 3 -> "3.0"; the same holds for the
     * other two price getters.
     */
    String getPrice1()
    {
        return Double.toString(price1);
    }
    String getPrice2()
    {
        return Double.toString(price2);
    }
    String getPrice3()
    {
        return Double.toString(price3);
    }
    public PriceLimits priceLimits;
    int getMaxDigitLimit()
    {
        // The constructor never sets priceLimits, so this null check covers every object built
        // without it.
        if(priceLimits == null)
            return 0;
        return priceLimits.maxDigitLimit;
    }
    int getMinDigitLimit()
    {
        if(priceLimits == null)
            return 0;
        return priceLimits.minDigitLimit;
    }
    public Status status;
    boolean getNegative()
    {
        if(status == null)
            return false;
        return status.negative;
    }
    boolean getZeroPrice()
    {
        if(status == null)
            return false;
        return status.zeroPrice;
    }
    boolean getPriceOverride()
    {
        if(status == null)
            return false;
        return status.priceOverride;
    }
    boolean getQntyCompulsory()
    {
        if(status == null)
            return false;
        return status.qntyCompulsory;
    }
    boolean getSkipOnReceipt()
    {
        if(status == null)
            return false;
        return status.skipOnReceipt;
    }

    public double price1;
    public double price2;
    public double price3;

}
