/*
 * Financial transaction storing an amount at construction and handing it to the terminal's refund
 * call when run.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform a refund financial message
 *
 */
public class Refund extends Transaction {
	private double mAmount;

	public Refund(PsdkTerminal terminal, double amount) {
		super(terminal);
		mAmount = amount;
	}

	@Override
	public void run() {
		mTerminal.refund(mAmount);
	}
}
