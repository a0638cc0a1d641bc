/*
 * Groups one payment request from four parts: sale data, the payment transaction, payment data and
 * an array of loyalty data. Each part starts null until assigned.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data.LoyaltyData;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    public SaleData SaleData;
    public PaymentTransaction PaymentTransaction;
    public PaymentData PaymentData;
    public LoyaltyData LoyaltyData[];
}
