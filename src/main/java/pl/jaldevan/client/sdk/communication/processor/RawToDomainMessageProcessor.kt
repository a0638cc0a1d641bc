/*
 * Declares the flow stage mapping raw messages to raw-and-domain bundles.
 */
package pl.jaldevan.client.sdk.communication.processor

import pl.jaldevan.protocol.shared.message.RawMessage

interface RawToDomainMessageProcessor : MessageProcessor<RawMessage.Raw, RawDomainBundle>
