/*
 * Assembles the MessageProcessingExecutorFactory from five processors, each resolved from Koin.
 * The domain-to-raw, raw-to-domain and domain-message analyzer processors come from
 * MessageProcessorFactory, so they depend on RetailerProtocol through it.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.factory.MessageProcessingExecutorFactory
import pl.jaldevan.client.sdk.communication.processor.AnalyzeDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.AnalyzeRawDomainBundleProcessor
import pl.jaldevan.client.sdk.communication.processor.DomainToRawMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.RawToDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.ValidatorMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessingExecutorFactoryImpl

internal val messageProcessingExecutorFactoryDefinition: Definition<MessageProcessingExecutorFactory> =
    {
        MessageProcessingExecutorFactoryImpl(
            domainToRaw = get<DomainToRawMessageProcessor>(),
            rawToDomain = get<RawToDomainMessageProcessor>(),
            analyzeDomainMessage = get<AnalyzeRawDomainBundleProcessor>(),
            validatorDomainMessage = get<ValidatorMessageProcessor>(),
            analyzeMessage = get<AnalyzeDomainMessageProcessor>()
        )
    }
