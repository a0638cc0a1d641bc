/*
 * Wraps an integer administration code as an administrative transaction; running it passes that
 * code unchanged to FlatPay's administration call.
 */
package com.belvinia.flatpay.transaction;

import com.belvinia.flatpay.FlatPay;

public class Administration extends Transaction {
  private int administrationCode;

  public Administration(FlatPay flatPay, int administrationCode) {
    super(flatPay);
    // Overwrites the financial type that the base constructor sets.
    mTransactionType = TransactionType.administrative;
    this.administrationCode = administrationCode;
  }

  @Override
  public void run() {
    flatPay.administration(this.administrationCode);
  }
}
