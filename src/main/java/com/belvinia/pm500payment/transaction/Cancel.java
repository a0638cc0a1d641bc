/*
 * An administrative transaction that reports itself as a cancel and, when run, calls cancel on the
 * terminal.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public class Cancel extends Transaction {
	public Cancel(Pm500Payment pm) {
		super(pm);
		this.mTransactionType = TransactionType.administrative;
	}

	@Override
	public boolean isCancel() {
		return true;
	}

	@Override
	public void run() {
		mTerminal.cancel();
	}
}
