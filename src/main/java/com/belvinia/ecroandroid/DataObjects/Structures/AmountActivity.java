/*
 * Exposed tally pairing a BigDecimal amount with a count, both starting at zero.
 */
package com.belvinia.ecroandroid.DataObjects.Structures;

import com.google.gson.annotations.Expose;

import java.math.BigDecimal;

public class AmountActivity {
    @Expose
    public BigDecimal amount = new BigDecimal(0);

    @Expose
    public int count = 0;
}
