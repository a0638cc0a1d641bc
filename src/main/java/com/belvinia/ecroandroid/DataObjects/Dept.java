/*
 * Holds a department's settings: number, name, tax, price, measurement unit, price digit limits, a
 * set of status switches and a type. Getters cover missing nested blocks: missing digit limits
 * give 0, a missing status gives false, and a missing type gives the normal type's code.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.SerializedName;

public class Dept {
    public int number;
    public String name;
    public int tax;
    public PriceLimits priceLimits;

    public class PriceLimits {
        public int maxDigitLimit;
        public int minDigitLimit;
    }

    private class Status {
        public boolean negative;
        public boolean zeroPrice;

        public boolean singleItem;

        public boolean ignoreModifiers;

        public boolean ignoreTaxShift;
    }
    public Status status;

    public double price;

    public int measurementUnit;

    public enum Type {
        @SerializedName("1")
        Type_Normal(1),
        @SerializedName("2")
        Type_Deposit(2),
        @SerializedName("3")
        Type_Bottle(3);

        private int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Searches the three constants in order; an unmatched value such as 4 returns null instead
         * of throwing.
         */
        public static Type fromValue(int value) {
            for (Type tmpVal : Type.values()) {
                if (tmpVal.getValue() == value) {
                    return tmpVal;
                }
            }

            return null;
        }

    }

    public Type type;

    /**
     * Sets only number, name and tax; every other field keeps its Java default until something
     * assigns it.
     */
    public Dept(int vNumber, String vName, int vTax) {
       number = vNumber;
       name = vName;
       tax = vTax;
    }

    String getName() {
        return name;
    }

    String getPrice() {
        return Double.toString(price);
    }

    int getMaxDigitLimit() {
        if (priceLimits == null) {
            return 0;
        }
        return priceLimits.maxDigitLimit;
    }

    int getMinDigitLimit() {
        if (priceLimits == null) {
            return 0;
        }
        return priceLimits.minDigitLimit;
    }

    boolean getNegative() {
        if (status == null) {
            return false;
        }
        return status.negative;
    }

    boolean getZeroPrice() {
        if (status == null) {
            return false;
        }
        return status.zeroPrice;
    }

    boolean getSingleItem() {
        if (status == null) {
            return false;
        }
        return status.singleItem;
    }

    boolean getIgnoreModifiers() {
        if (status == null) {
            return false;
        }
        return status.ignoreModifiers;
    }

    boolean getIgnoreTaxShift() {
        if (status == null) {
            return false;
        }
        return status.ignoreTaxShift;
    }

    /**
     * Returns the numeric code, e.g. 2 for Type_Deposit, and 1 when no type is set.
     */
    int getType() {
        if (type == null) {
            return Type.Type_Normal.getValue();
        }
        return type.getValue();
    }
}
