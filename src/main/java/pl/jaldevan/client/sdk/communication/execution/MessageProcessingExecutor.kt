/*
 * Pushes messages given to process into a shared flow and exposes the processor's transformed
 * stream of those messages as flow.
 */
package pl.jaldevan.client.sdk.communication.execution

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import pl.jaldevan.client.sdk.communication.processor.MessageProcessor

open class MessageProcessingExecutor<I, O>(
    private val processor: MessageProcessor<I, O>,
) : ProcessingExecutor<I, O> {

    /**
     * With no replay or buffer, emit suspends until every active subscriber takes the message, and
     * a message sent while nobody collects flow is lost.
     */
    private val mutableSharedFlow = MutableSharedFlow<I>()

    override val flow: Flow<O> = processor.transformFlow(
        ExecutorMappedFlow(mutableSharedFlow).filterNotNull()
    )

    override suspend fun process(message: I) {
        mutableSharedFlow.emit(message)
    }
}
