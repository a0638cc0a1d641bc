/*
 * A runnable transaction that asks the TapXphonePayment terminal to cancel; it is typed
 * administrative and answers true from isCancel so callers can tell it apart.
 */
package com.belvinia.tapxphonepayment.transaction;

import com.belvinia.tapxphonepayment.TapXphonePayment;

public class Cancel extends Transaction {


    public Cancel(TapXphonePayment terminal) {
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
