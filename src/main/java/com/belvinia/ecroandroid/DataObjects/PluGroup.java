/*
 * Plain record of a group's number and name and the promotion, kitchen printer and modifier
 * numbers tied to it.
 */
package com.belvinia.ecroandroid.DataObjects;

public class PluGroup {
    public int number;
    public int automaticPromotionNumber;
    public int kitchenPrinterNumber;
    public int modifierNumber;
    public String name;
    String getName()
    {
        return name;
    }

}
