/*
 * Authorisation state that passes amount, language and nullable transactionType up to
 * IPCTransactionState with leading code 2.
 */
package pl.jaldevan.app2app.model.state


class AuthorisationTransactionState(
    override val amount: String,
    override val language: String,
    @Deprecated("It's deprecated to use this field in any project except Master application")
    override val transactionType: String?
) : IPCTransactionState(2, amount, language, transactionType = transactionType)
