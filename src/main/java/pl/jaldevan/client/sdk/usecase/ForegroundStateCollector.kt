/*
 * Wraps each IPCTransactionState in TransactionStateChanged and passes it on; emit suspends until
 * the downstream collector returns, so a slow downstream holds up the upstream.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent

internal class ForegroundStateCollector(
    private val downstream: FlowCollector<ObservableEvent.TransactionStateChanged>
) : FlowCollector<IPCTransactionState> {
    override suspend fun emit(value: IPCTransactionState) = downstream.emit(ObservableEvent.TransactionStateChanged(value))
}
