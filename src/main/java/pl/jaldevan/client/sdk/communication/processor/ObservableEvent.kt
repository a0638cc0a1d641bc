package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.app2app.model.state.IPCTransactionState

/**
 * Sealed interface representing events that can be observed by the EventObserver.
 */
sealed interface ObservableEvent {
    /**
     * Event representing a server-initiated event.
     *
     * @property event The actual [Event] received from the server
     */
    class ServerEvent(
        val event: Event,
    ) : ObservableEvent

    /**
     * Event representing a change in transaction state.
     *
     * @property state The new [IPCTransactionState] of the transaction
     */
    class TransactionStateChanged(
        val state: IPCTransactionState,
    ) : ObservableEvent
}
