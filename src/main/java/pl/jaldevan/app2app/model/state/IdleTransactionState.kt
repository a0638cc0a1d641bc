package pl.jaldevan.app2app.model.state

import kotlinx.parcelize.Parcelize

/**
 * Has no properties of its own and passes only 0 to the base.
 */
@Parcelize
class IdleTransactionState : IPCTransactionState(0)
