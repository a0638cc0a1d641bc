package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow

/**
 * Interface for processing message flows with composition capabilities.
 *
 * This interface provides a contract for transforming flows of messages and supports
 * composition of multiple processors to create processing chains.
 *
 * @param I The input message type
 * @param O The output message type
 */
interface MessageProcessor<I, O> {
    /**
     * Transforms an input flow of messages into an output flow.
     *
     * @param flow The input flow of messages of type [I]
     * @return A flow of processed messages of type [O]
     */
    fun transformFlow(flow: Flow<I>): Flow<O>

    /**
     * Composes this processor with another processor to create a processing chain.
     * The resulting processor applies this processor first, then the other processor.
     *
     * @param messageProcessor The next processor in the chain
     * @return A new processor that represents the composition of both processors
     */
    operator fun <NO> plus(messageProcessor: MessageProcessor<O, NO>): MessageProcessor<I, NO> {
        // Captured because `this` inside the object expression below is the new processor. Calling
        // transformFlow on it would recurse forever.
        val outer = this
        return object : MessageProcessor<I, NO> {
            /**
             * a + b gives b.transformFlow(a.transformFlow(input)). For a + b + c, input passes
             * through a, then b, then c.
             */
            override fun transformFlow(inputFlow: Flow<I>): Flow<NO> =
                outer.transformFlow(inputFlow).run(messageProcessor::transformFlow)
        }
    }
}
