/*
 * Runs each message through the analyzer's interceptor and forwards the interceptor's successful
 * result value, or null when interception fails.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.logger.Logger

internal class AnalyzeDomainMessageCollector(
    private val downstream: FlowCollector<DomainMessage?>,
    private val analyzer: AnalyzeDomainMessage,
) : FlowCollector<DomainMessage> {

    override suspend fun emit(value: DomainMessage) {
        val interceptResult = analyzer.interceptor.intercept(value)
        // A failed Result is only logged as a warning here, and getOrNull then sends null
        // downstream, which AnalyzeDomainMessage filters out.
        if (interceptResult.exceptionOrNull() != null) {
            Logger.w("Message $value is wasn't let for further transportation")
        }
        downstream.emit(interceptResult.getOrNull())
    }
}
