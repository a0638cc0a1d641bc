/*
 * Queues an administrative command code for later execution through Nets.administration.
 */
package com.belvinia.netspayment.nets;

public class Administration extends NetsTransaction {

    private int mAdmCode;

    public Administration(Nets nets, int admCode) {
        super(nets);

        mTransactionType = TransactionType.administrative;
        mAdmCode = admCode;
    }

    @Override
    public boolean isCancel() {
        // Only this code counts as a cancel, which lets NetsService run it even when the terminal
        // has not reported ready.
        return mAdmCode == 0x3132;
    }

    @Override
    public void run() {
        mNets.administration(mAdmCode);
    }
}
