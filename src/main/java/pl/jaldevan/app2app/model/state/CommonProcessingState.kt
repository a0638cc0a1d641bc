/*
 * Message-only state; amount, language and transactionType pass up as null.
 */
package pl.jaldevan.app2app.model.state


class CommonProcessingState(
    override val message: String
) : IPCTransactionState(3, null, null, transactionType = null)
