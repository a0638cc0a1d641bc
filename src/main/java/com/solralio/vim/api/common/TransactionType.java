package com.solralio.vim.api.common;

/**
 * Reordering changes ordinal(), and renaming changes name() and valueOf().
 */
public enum TransactionType {

    /** Merchant request Purchase transaction. */
    Purchase,

    /** Merchant request Refund transaction.*/
    Refund,

    /** Merchant request Reversal transaction. */
    Reversal
}
