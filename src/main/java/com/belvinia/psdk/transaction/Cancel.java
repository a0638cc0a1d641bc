/*
 * Runnable that asks the terminal to cancel when run; it is typed administrative and reports
 * isCancel true, unlike the base default.
 */
package com.belvinia.psdk.transaction;

import com.belvinia.psdk.PsdkTerminal;

/**
 * Perforn a cancel message
 *
 */
public class Cancel extends Transaction {
	public Cancel(PsdkTerminal terminal) {
		super(terminal);
		mTransactionType = TransactionType.administrative;
	}

	@Override
	public void run() {
		mTerminal.cancel();
	}

	@Override
	public boolean isCancel() {
		return true;
	}
}
