/*
 * Describes one stored value item: transaction type, account balance, amount, currency, product
 * codes and host reference.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import java.math.BigDecimal;

public class StoredValueResult {

    public StoredValueTransactionType StoredValueTransactionType;
    public StoredValueAccountStatus StoredValueAccountStatus;
    /**
     * BigDecimal keeps the amount exact, and Currency is held separately as text.
     */
    public BigDecimal ItemAmount;
    public String Currency;
    public String ProductCode;
    public String EanUpc;
    public String HostTransactionID;

}
