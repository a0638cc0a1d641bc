/*
 * Reports a stored value account's identity together with its current balance.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.transaction_status;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.StoredValueAccountID;

import java.math.BigDecimal;

/**
 * Describes data related to stored value account status.
 */
public class StoredValueAccountStatus {

    public StoredValueAccountID StoredValueAccountID;
    /**
     * Held as BigDecimal so the balance keeps an exact decimal value.
     */
    public BigDecimal CurrentValue;
}
