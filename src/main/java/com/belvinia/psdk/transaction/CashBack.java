/*
 * Financial transaction that keeps a tendered amount and a purchase amount from construction and
 * passes both, in that order, to the terminal's cashback call when run.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform a Cashback financial message
 *
 */
public class CashBack extends Transaction {
	private double mTenderedAmount;
	private double mPurchaseAmount;

	public CashBack(PsdkTerminal terminal, double tenderedAmount,
			double purchaseAmount) {
		super(terminal);
		mTenderedAmount = tenderedAmount;
		mPurchaseAmount = purchaseAmount;
	}

	@Override
	public void run() {
		mTerminal.cashback(mTenderedAmount, mPurchaseAmount);
	}
}
