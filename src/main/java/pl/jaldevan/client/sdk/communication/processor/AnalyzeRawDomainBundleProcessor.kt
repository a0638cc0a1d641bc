package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.DomainMessage

/**
 * Interface for message processors that analyze raw domain message bundles.
 *
 * This interface specializes the [MessageProcessor] for processing [RawDomainBundle] objects,
 * transforming them into [DomainMessage] objects for further domain-specific processing.
 */
interface AnalyzeRawDomainBundleProcessor: MessageProcessor<RawDomainBundle, DomainMessage>
