/*
 * Financial transaction that stores an amount at construction and passes it to the terminal's
 * reversal call when run.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform a reversal financial message
 *
 */
public class Reversal extends Transaction {
	private double mAmount;

	public Reversal(PsdkTerminal terminal, double amount) {
		super(terminal);
		mAmount = amount;
	}

	@Override
	public void run() {
		mTerminal.reversal(mAmount);
	}
}
