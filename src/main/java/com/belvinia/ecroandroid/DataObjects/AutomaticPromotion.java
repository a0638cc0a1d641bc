/*
 * Holds one automatic promotion's settings; the getters give quantity and amount as
 * Double.toString text, e.g. "2.0" for 2.
 */
package com.belvinia.ecroandroid.DataObjects;

public class AutomaticPromotion {
    public int number;
    public double quantity;
    public double amount;
    public int pluGroup;
    public int modifierNumber;
    public int type;

    String getQuantity() {
        return Double.toString(quantity);
    }

    String getAmount() {
        return Double.toString(amount);
    }
}
