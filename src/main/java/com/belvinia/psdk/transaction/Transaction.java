/*
 * Base Runnable for terminal requests: each subclass captures its arguments in the constructor and
 * forwards them to one PsdkTerminal call in run(). The type defaults to financial until a subclass
 * overwrites it after super().
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perform some action with a PsdkTerminal on another thread
 *
 */
public abstract class Transaction implements Runnable {
	public enum TransactionType {
		financial, administrative, unknown
	}

	protected TransactionType mTransactionType;

	PsdkTerminal mTerminal;

	Transaction(PsdkTerminal terminal) {
		mTerminal = terminal;
		mTransactionType = TransactionType.financial;
	}

	public TransactionType getTransactionType() {
		return mTransactionType;
	}

	public boolean isCancel() {
		return false;
	}
}
