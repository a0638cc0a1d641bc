package pl.jaldevan.client.sdk.usecase

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.aidl.kotlin.model.Event
import pl.jaldevan.client.sdk.communication.processor.ObservableEvent

/**
 * Convierte cada Event en ObservableEvent.ServerEvent y lo reenvía al colector de destino.
 */
internal class EventStateCollector(
    private val downstream: FlowCollector<ObservableEvent.ServerEvent>
) : FlowCollector<Event> {
    /**
     * Each incoming Event produces exactly one ServerEvent, and emit suspends until the downstream
     * collector has handled it.
     */
    override suspend fun emit(value: Event) = downstream.emit(ObservableEvent.ServerEvent(value))
}
