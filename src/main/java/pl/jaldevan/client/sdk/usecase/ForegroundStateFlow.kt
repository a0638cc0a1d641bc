/*
 * Turns IPCTransactionState values into TransactionStateChanged events; each collect call starts
 * its own collection of the upstream and wraps every value through ForegroundStateCollector.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.app2app.model.state.IPCTransactionState
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent

internal class ForegroundStateFlow(
    private val upstream: Flow<IPCTransactionState>
) : Flow<ObservableEvent.TransactionStateChanged> {
    override suspend fun collect(collector: FlowCollector<ObservableEvent.TransactionStateChanged>) =
        upstream.collect(ForegroundStateCollector(collector))
}
