package com.solralio.vim.api.common;

/**
 * Represents the type of service to be performed.
 */
public enum ServiceIdentificationType {
    /** Request to re-print last receipt.*/
    PrintLastReceipt,
    /** Request to print X report. */
    PrintXReport,
    /** Request to print Z report.*/
    PrintZReport,

    /** Request to email last receipt. */
    EmailLastReceipt,
    /** Request to email X report. */
    EmailXReport,
    /** Request to email Z report. */
    EmailZReport,

    /** Request to test connection with the gateway. */
    GatewayConnectionTest,
    /** Request to perform acquirer reconciliation. */
    AcquirerReconciliation,
    /** Request to send off-line transactions. */
    SendOfflineTransactions
}
