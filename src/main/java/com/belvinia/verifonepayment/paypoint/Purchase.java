/*
 * Request that charges the stored amount through PayPoint.payment when run.
 */
package com.belvinia.verifonepayment.paypoint;

public class Purchase extends PayPointTransaction {
	private double mAmount;

	public Purchase(PayPoint p, double aAmount) {
		super(p);
		mAmount = aAmount;
	}

	@Override
	public void run() {
		mPayPoint.payment(mAmount);
	}
}
