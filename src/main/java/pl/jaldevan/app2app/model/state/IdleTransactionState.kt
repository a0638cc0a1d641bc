/*
 * Idle state giving only the leading base argument; the rest default.
 */
package pl.jaldevan.app2app.model.state


class IdleTransactionState : IPCTransactionState(0)
