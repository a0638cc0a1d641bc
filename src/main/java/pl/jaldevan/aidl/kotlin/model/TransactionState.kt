/*
 * Models a transaction's state as a closed set of cases, so a when over it can be exhaustive
 * without an else branch.
 */
package pl.jaldevan.aidl.kotlin.model

sealed class TransactionState {
    object Idle : TransactionState()
    data class ProcessingOperation(val message: String) : TransactionState()
    /**
     * Shares its fields with Authorization, so only the subclass tells the two apart.
     */
    data class PaymentProcessing(
        val amount: String,
        val language: String,
        @Deprecated("It's deprecated to use this field in any project except Master application")
        val transactionType: String?
    ) : TransactionState()
    data class Authorization(
        val amount: String,
        val language: String,
        @Deprecated("It's deprecated to use this field in any project except Master application")
        val transactionType: String?
    ) : TransactionState()
}
