/*
 * Turns an interceptor into a processor: each domain message goes through the interceptor, and
 * only messages it accepts continue downstream.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

/**
 * The interceptor is internal, and AnalyzeDomainMessageCollector calls it for each message.
 */
class AnalyzeDomainMessage(
    internal val interceptor: Interceptor<DomainMessage>
) : AnalyzeDomainMessageProcessor {

    // Messages rejected by the interceptor are mapped to null and dropped
    override fun transformFlow(flow: Flow<DomainMessage>): Flow<DomainMessage> {
        val newFlow = AnalyzeDomainMessageFlow(flow, this)
        return newFlow.filterNotNull()
    }
}
