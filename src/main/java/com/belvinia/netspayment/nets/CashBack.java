/*
 * Defers a cashback purchase and replays both stored amounts through Nets.cashBack when run.
 */
package com.belvinia.netspayment.nets;

public class CashBack extends NetsTransaction {

    /**
     * NetsService.cashBack fills this with the tendered amount minus the purchase amount, not the
     * full tendered sum.
     */
    private double mTenderedAmount;

    private double mPurchaseAmount;

    public CashBack(Nets nets, double tenderedAmount, double purchaseAmount) {
        super(nets);
        mTenderedAmount = tenderedAmount;
        mPurchaseAmount = purchaseAmount;
    }

    @Override
    public void run() {
        mNets.cashBack(mTenderedAmount, mPurchaseAmount);
    }

}
