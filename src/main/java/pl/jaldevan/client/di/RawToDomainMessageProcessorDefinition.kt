/*
 * Supplies Koin with a RawToDomainMessageProcessor from MessageProcessorFactory.createRawToDomain.
 * It mirrors the domain-to-raw definition for the opposite direction.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.processor.RawToDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessorFactory

internal val rawToDomainMessageProcessorDefinition: Definition<RawToDomainMessageProcessor> =
    { get<MessageProcessorFactory>().createRawToDomain() }
