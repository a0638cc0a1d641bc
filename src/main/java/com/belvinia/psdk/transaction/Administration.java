/*
 * Runnable that sends the administrative code given at construction to the terminal; it overrides
 * the financial type set by the base constructor.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform an admin message
 *
 */
public class Administration extends Transaction {
	private int mAdmCode;

	public Administration(PsdkTerminal terminal, int admCode) {
		super(terminal);
		mTransactionType = TransactionType.administrative;
		mAdmCode = admCode;
	}

	@Override
	public void run() {
		mTerminal.administration(mAdmCode);
	}
}
