package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.math.BigDecimal;

/**
 * One ticket line. Field names match the JSON keys PaymentDetails reads and writes.
 */
public class SaleLine {
    public String PLUId;
    public String PLUName;
    public int Units;
    public BigDecimal Price;

}
