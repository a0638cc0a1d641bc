/*
 * Administrative transaction that reports itself as a cancel and, when run, asks FlatPay to
 * cancel.
 */
package com.belvinia.flatpay.transaction;

import com.belvinia.flatpay.FlatPay;

public class Cancel extends Transaction {
  public Cancel(FlatPay flatPay) {
    super(flatPay);
    mTransactionType = TransactionType.administrative;
  }

  @Override
  public boolean isCancel() {
    // Replaces the base class's false, so callers can tell this transaction apart from the others.
    return true;
  }

  @Override
  public void run() {
    this.flatPay.cancel();
  }
}
