/*
 * Supplies Koin with an AnalyzeDomainMessageProcessor, created by the shared
 * MessageProcessorFactory and a DomainMessage interceptor.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.processor.AnalyzeDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessorFactory
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

/**
 * Koin fails when this processor is first requested if either dependency is unregistered.
 */
internal val analyzeDomainMessageProcessorDefinition: Definition<AnalyzeDomainMessageProcessor> =
    { get<MessageProcessorFactory>().createAnalyzer(get<Interceptor<DomainMessage>>()) }
