/*
 * Administrative transaction that, when run, passes its document number to the terminal's cancel
 * call, and answers true from isCancel where the base class answers false.
 */
package com.belvinia.ashburnpayment.transaction;

import com.belvinia.ashburnpayment.MilaviaPayment;

public class Cancel extends Transaction {
    private String mDocumentNumber;
    public Cancel(MilaviaPayment terminal, String documentNumber) {
        super(terminal);
        this.mTransactionType = TransactionType.administrative;
        this.mDocumentNumber = documentNumber;
    }

    @Override
    public void run() {
        mTerminal.cancel(this.mDocumentNumber);
    }

    @Override
    public boolean isCancel() {
        return true;
    }
}
