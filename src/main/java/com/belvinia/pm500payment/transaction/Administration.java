/*
 * Administrative transaction: it marks itself administrative and, when run, hands its stored menu
 * code to the terminal's administration method.
 */
package com.belvinia.pm500payment.transaction;

import com.belvinia.pm500payment.Pm500Payment;

public class Administration extends Transaction {

    private int mAdmCode;

    public Administration(Pm500Payment terminal, int admCode) {
        super(terminal);
        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public void run() {
        mTerminal.administration(mAdmCode);
    }
}
