/*
 * Holds one currency's number, name, exchange rate, rate-direction flag and decimal count, and
 * gives the rate as Float.toString text such as "1.5".
 */
package com.belvinia.ecroandroid.DataObjects;

public class Currency {
    public int number;
    public String name;
    public float rate;
    public boolean rateDirection;
    public int decimalCount;

    String getName() {
        return name;
    }

    String getRate() {
        return Float.toString(rate);
    }

    boolean getRateDirection() {
        return rateDirection;
    }
}
