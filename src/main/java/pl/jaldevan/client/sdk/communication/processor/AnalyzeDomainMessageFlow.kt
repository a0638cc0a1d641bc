/*
 * Wraps a message flow so that collecting it runs every message through the interceptor, with
 * rejected messages arriving as null.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pl.jaldevan.protocol.shared.message.DomainMessage

internal class AnalyzeDomainMessageFlow(
    private val source: Flow<DomainMessage>,
    private val analyzer: AnalyzeDomainMessage,
) : Flow<DomainMessage?> {

    override suspend fun collect(collector: FlowCollector<DomainMessage?>) {
        // Each collect call builds its own collector, so separate subscriptions share only the
        // analyzer.
        val transformCollector = AnalyzeDomainMessageCollector(collector, analyzer)
        source.collect(transformCollector)
    }
}
