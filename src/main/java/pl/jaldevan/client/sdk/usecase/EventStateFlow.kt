/*
 * Adapts a flow of Event into ServerEvent values: each collection of it collects the upstream once
 * and wraps every event through EventStateCollector, keeping upstream order.
 */
package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent

/**
 * Colecta el flow de origen y delega en [EventStateCollector].
 */
internal class EventStateFlow(private val upstream: Flow<Event>) : Flow<ObservableEvent.ServerEvent> {
    override suspend fun collect(collector: FlowCollector<ObservableEvent.ServerEvent>) =
        upstream.collect(EventStateCollector(collector))
}
