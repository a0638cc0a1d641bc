package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.util.logger.Logger

/**
 * A functional interface that observes events.
 *
 * The EventObserver receives notifications about client events and can react to them.
 * This is a fun interface and can be implemented using a lambda for quick handling.
 */
fun interface EventObserver {
    /**
     * Called when a new event occurs and needs to be observed.
     *
     * @receiver The [EventHandler] instance that detected the event
     * @param event The [ObservableEvent] that occurred
     */
    fun EventHandler.observe(event: ObservableEvent)

    companion object {
        /**
         * Returns a default EventObserver implementation that logs events.
         *
         * @return An EventObserver that logs event occurrences
         */
        internal fun stub(): EventObserver {
            // The lambda runs with EventHandler as receiver, so `it` is the event. ServerEvent and
            // TransactionStateChanged are not data classes, so the log shows only the class name
            // and hash, not their contents.
            return EventObserver {
                Logger.d("New event happen $it")
            }
        }
    }
}
