/*
 * Financial transaction for a purchase with cash back; both amounts stay in currency units until
 * Pax.cashBack converts them to cents.
 */
package com.belvinia.paxpayment.pax;

public class CashBack extends PaxTransaction {
    private double mTenderedAmount, mPurchaseAmount;

    public CashBack(Pax pax, double tenderedAmount, double purchaseAmount) {
        super(pax);
        mTenderedAmount = tenderedAmount;
        mPurchaseAmount = purchaseAmount;
    }

    @Override
    public void run() {
        mPax.cashBack(mTenderedAmount, mPurchaseAmount);
    }

}
