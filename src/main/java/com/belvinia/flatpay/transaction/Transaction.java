/*
 * Base for runnable FlatPay operations: each subclass keeps the shared FlatPay plus its own data,
 * and run() forwards to one FlatPay call.
 */
package com.belvinia.flatpay.transaction;

import com.belvinia.flatpay.FlatPay;

public abstract class Transaction implements Runnable {
  /**
   * Package-private, so subclasses in this package call it directly in run().
   */
  FlatPay flatPay;
  
  public enum TransactionType {
    financial,
    administrative,
    unknown
  }

  protected TransactionType mTransactionType;
  
  public TransactionType getTransactionType() {
    return mTransactionType;
  }
  
  Transaction(FlatPay flatPay) {
    this.flatPay = flatPay;
    // Every transaction starts as financial; administrative subclasses overwrite this right after
    // super().
    this.mTransactionType = TransactionType.financial;
  }
  
  public boolean isCancel() {
    return false;
  }
}
