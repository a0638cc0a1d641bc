/*
 * Defers an offline purchase, keeping the amount and auth code for Nets.offlinePayment, which
 * rounds the amount to hundredths.
 */
package com.belvinia.netspayment.nets;

public class PurchaseOffline extends NetsTransaction
{
    private double  mAmount;
    private String  mAuthCode;

    public PurchaseOffline(Nets nets, double amount, String authCode)
    {
        super(nets);
        mAmount = amount;
        mAuthCode = authCode;
    }

    @Override
    public void run() {
        mNets.offlinePayment(mAmount, mAuthCode);
    }
}
