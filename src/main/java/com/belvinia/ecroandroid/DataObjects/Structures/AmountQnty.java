/*
 * Pairs a BigDecimal amount and quantity, both starting at zero, with no @Expose marks.
 */
package com.belvinia.ecroandroid.DataObjects.Structures;

import java.math.BigDecimal;

public class AmountQnty {
    public BigDecimal amount = new BigDecimal(0);
    public BigDecimal qnty = new BigDecimal(0);
}
