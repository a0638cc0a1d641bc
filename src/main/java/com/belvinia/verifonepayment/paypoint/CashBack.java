/*
 * Carries the tendered and purchase amounts. When run, it hands both to PayPoint.cashBack, which
 * derives the cash-back amount as their difference in hundredths.
 */
package com.belvinia.verifonepayment.paypoint;

public class CashBack extends PayPointTransaction {
    private double mTenderedAmount;
    private double mPurchaseAmount;

    public CashBack(PayPoint payPoint, double tenderedAmount, double purchaseAmount) {
        super(payPoint);
        mTenderedAmount = tenderedAmount;
        mPurchaseAmount = purchaseAmount;
    }

    @Override
    public void run() {
        mPayPoint.cashBack(mTenderedAmount, mPurchaseAmount);
    }
}
