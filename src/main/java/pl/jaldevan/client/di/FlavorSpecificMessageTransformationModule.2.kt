package pl.jaldevan.client.di

import org.koin.dsl.module

/**
 * Declaration order here does not matter, because Koin creates each single lazily on first
 * request, once per container.
 */
val flavorSpecificMessageTransformationModule = module {
    single(definition = sendMessageDefinition)
    single(definition = domainToRawMessageProcessorDefinition)
    single(definition = analyzeRawDomainBundleProcessorDefinition)
    single(definition = analyzeDomainMessageProcessorDefinition)
    single(definition = rawToDomainMessageProcessorDefinition)
    single(definition = messageProcessingExecutorFactoryDefinition)
    single(definition = clientDefinition)
    single(definition = messageProcessorFactoryDefinition)
}
