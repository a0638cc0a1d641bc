/*
 * Pairs a transaction ID with its timestamp, both kept as non-null strings.
 */
package pl.jaldevan.transport.converter.utls

data class RetailerTransactionId(val transactionId: String, val timestamp: String)
