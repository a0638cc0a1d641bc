/*
 * Financial transaction holding an amount; running it hands that amount to FlatPay's payment call.
 */
package com.belvinia.flatpay.transaction;

import com.belvinia.flatpay.FlatPay;

public class Purchase extends Transaction {
  private double amount;

  public Purchase(FlatPay flatPay, double amount) {
    super(flatPay);
    this.amount = amount;
  }

  @Override
  public void run() {
    this.flatPay.payment(this.amount);
  }
}
