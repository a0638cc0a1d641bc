/*
 * Holds a customer record whose name is stored as several parts, with getters that copy or join
 * those parts and give the number and discount rate as text.
 */
package com.belvinia.ecroandroid.DataObjects;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Customer {
    @Expose
    public long number;

    @Expose
    public String[] name;

    /**
     * Defaults to zero, so getDiscountRate returns "0" when the JSON leaves it out.
     */
    @Expose
    public BigDecimal discountRate = new BigDecimal(0);

    @Expose
    public int modifierNumber;

    String getCustomerNumber() {
        return Long.toString(number);
    }

    /**
     * Builds a new array on every call, empty rather than null when no name is set.
     */
    public String[] getName() {
        ArrayList<String> data = new ArrayList<>();
        if (name != null) {
            for (String s : name) {
                data.add(s);
            }
        }

        return data.toArray(new String[data.size()]);
    }

    public String getDiscountRate() {
        return discountRate.toString();
    }


    /**
     * Joins parts with one space and adds none before an empty part: ["Ann", "", "Lee"] gives "Ann
     * Lee" and ["", "Bob"] gives "Bob". Each part must be non-null.
     */
    public String getCombinedName() {
        if (name == null) {
            return "";
        }

        StringBuilder combined = new StringBuilder();
        for (String item : name) {
            if (combined.length() > 0 && item.length() > 0) {
                combined.append(" ");
            }
            combined.append(item);
        }
        return combined.toString().trim();
    }
}
