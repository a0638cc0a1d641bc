/*
 * Concrete subclass of PluBase with no members of its own; the constructor passes all five values
 * through unchanged.
 */
package com.belvinia.ecroandroid.DataObjects;

public class Plu extends PluBase {

    //
    // CTOR
    //
    public Plu(long vPluNumber, String vPluName, int vDeptNumber, int vTax, int vGroup)
    {
        super(vPluNumber, vPluName, vDeptNumber, vTax, vGroup);
    }

}
