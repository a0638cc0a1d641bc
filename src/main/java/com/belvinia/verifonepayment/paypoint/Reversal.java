/*
 * Request that reverses the stored amount through PayPoint.reversal when run.
 */
package com.belvinia.verifonepayment.paypoint;

public class Reversal extends PayPointTransaction {
	private double mAmount;

	public Reversal(PayPoint p, double aAmount) {
		super(p);
		mAmount = aAmount;
	}

	@Override
	public void run() {
		mPayPoint.reversal(mAmount);
	}

}
