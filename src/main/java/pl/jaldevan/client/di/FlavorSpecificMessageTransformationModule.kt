/*
 * Registers a Koin module that brings in retailerTransportModule and binds the sending use case,
 * the four message processors, the executor factory, the client and the processor factory as
 * singletons. Each one is built by its definition function from the ParametersHolder given to that
 * definition.
 */
package pl.jaldevan.client.di

import org.koin.dsl.module
import pl.jaldevan.client.core.Client
import pl.jaldevan.client.sdk.communication.factory.MessageProcessingExecutorFactory
import pl.jaldevan.client.sdk.communication.processor.AnalyzeDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.AnalyzeRawDomainBundleProcessor
import pl.jaldevan.client.sdk.communication.processor.DomainToRawMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.RawToDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessorFactory
import pl.jaldevan.client.sdk.usecase.SendMessage
import pl.jaldevan.retailer.retailerTransportModule

val flavorSpecificMessageTransformationModule = module {
    includes(retailerTransportModule)
    // Koin builds each single on its first resolution, so parameters passed to later get calls are
    // ignored and the cached instance is returned.
    single<SendMessage> { sendMessageDefinition(it) }
    single<DomainToRawMessageProcessor> { domainToRawMessageProcessorDefinition(it) }
    single<AnalyzeRawDomainBundleProcessor> { analyzeRawDomainBundleProcessorDefinition(it) }
    single<AnalyzeDomainMessageProcessor> { analyzeDomainMessageProcessorDefinition(it) }
    single<RawToDomainMessageProcessor> { rawToDomainMessageProcessorDefinition(it) }
    single<MessageProcessingExecutorFactory> { messageProcessingExecutorFactoryDefinition(it) }
    single<Client> { clientDefinition(it) }
    single<MessageProcessorFactory> { messageProcessorFactoryDefinition(it) }
}
