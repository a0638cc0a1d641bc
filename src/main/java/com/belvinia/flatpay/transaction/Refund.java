/*
 * Financial transaction holding an amount; running it hands that amount to FlatPay's refund call.
 */
package com.belvinia.flatpay.transaction;

import com.belvinia.flatpay.FlatPay;

public class Refund extends Transaction {
  private double amount;

  public Refund(FlatPay flatPay, double amount) {
    super(flatPay);
    this.amount = amount;
  }

  @Override
  public void run() {
    this.flatPay.refund(amount);
  }
}
