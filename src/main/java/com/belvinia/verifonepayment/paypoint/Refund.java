/*
 * Request that refunds the stored amount through PayPoint.refund when run.
 */
package com.belvinia.verifonepayment.paypoint;

public class Refund extends PayPointTransaction {
	private double mAmount;

	public Refund(PayPoint p, double aAmount) {
		super(p);
		mAmount = aAmount;
	}

	@Override
	public void run() {
		mPayPoint.refund(mAmount);
	}
}
