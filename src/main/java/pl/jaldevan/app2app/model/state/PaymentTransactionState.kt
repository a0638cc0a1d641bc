/*
 * Payment state that passes amount, language and nullable transactionType to IPCTransactionState;
 * it differs from authorisation only by code 1.
 */
package pl.jaldevan.app2app.model.state


class PaymentTransactionState(
    override val amount: String,
    override val language: String,
    @Deprecated("It's deprecated to use this field in any project except Master application")
    override val transactionType: String?
) : IPCTransactionState(1, amount, language, transactionType = transactionType)
