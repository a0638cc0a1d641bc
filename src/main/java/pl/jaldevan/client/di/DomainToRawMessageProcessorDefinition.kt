/*
 * Supplies Koin with a DomainToRawMessageProcessor by calling
 * MessageProcessorFactory.createDomainToRaw, which takes no other injected argument.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.processor.DomainToRawMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessorFactory

internal val domainToRawMessageProcessorDefinition: Definition<DomainToRawMessageProcessor> =
    { (get<MessageProcessorFactory>().createDomainToRaw()) }
