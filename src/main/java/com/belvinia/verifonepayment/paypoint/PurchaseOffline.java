/*
 * Request that runs an offline payment on PayPoint with the stored amount and auth code when run.
 */
package com.belvinia.verifonepayment.paypoint;

public class PurchaseOffline extends PayPointTransaction {
	private double mAmount;
	private String mAuthCode;

	public PurchaseOffline(PayPoint p, double aAmount, String aAuthCode) {
		super(p);
		mAmount = aAmount;
		mAuthCode = aAuthCode;
	}

	@Override
	public void run() {
		mPayPoint.offlinePayment(mAmount, mAuthCode);
	}
}
