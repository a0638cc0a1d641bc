package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

/**
 * Processor that analyzes raw domain message bundles and extracts domain messages.
 *
 * This processor uses an interceptor to process raw domain message bundles and extract
 * the domain message from the successful interceptor chain processing result,
 * while filtering out failed processing attempts.
 */
internal class AnalyzeRawToDomainBundle(
    private val interceptor: Interceptor<DomainMessage>,
) : AnalyzeRawDomainBundleProcessor {

    /**
     * Transforms the input flow by processing each raw domain message bundle
     * through the configured interceptor chain.
     *
     * @param flow The input flow of [RawDomainBundle] objects to process
     * @return A flow of [DomainMessage] objects extracted from successful interceptor results
     */
    override fun transformFlow(flow: Flow<RawDomainBundle>): Flow<DomainMessage> {
        // Only the domain half of each bundle goes through the interceptor. The raw half is
        // dropped here, so later stages never see it.
        return flow
            .map {
                // A failed interception becomes null and is removed by filterNotNull. The output
                // can therefore hold fewer messages than the input, and failures are dropped
                // silently rather than ending the flow.
                interceptor
                    .intercept(it.domain)
                    .getOrNull()
            }
            .filterNotNull()
    }
}
