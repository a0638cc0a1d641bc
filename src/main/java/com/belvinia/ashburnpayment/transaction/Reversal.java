/*
 * Transaction that, when run, passes its stored operation id to the terminal's reversal call, and
 * keeps the base default type of financial.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public class Reversal extends Transaction {

    private String mOperationId;

    public Reversal(MilaviaPayment terminal, String operationId) {
        super(terminal);
        this.mOperationId = operationId;
    }

    @Override
    public void run() {
        mTerminal.reversal(this.mOperationId);
    }
}
