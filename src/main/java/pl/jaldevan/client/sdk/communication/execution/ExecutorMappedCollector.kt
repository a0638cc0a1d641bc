package pl.jaldevan.client.sdk.communication.execution

import kotlinx.coroutines.flow.FlowCollector

internal class ExecutorMappedCollector<I>(
    private val downstream: FlowCollector<I?>,
) : FlowCollector<I> {

    /**
     * Passes every value through unchanged; only the declared type becomes nullable.
     */
    override suspend fun emit(value: I) {
        downstream.emit(value)
    }
}
