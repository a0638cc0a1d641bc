/*
 * Supplies Koin with the MessageProcessorFactory, built around the RetailerProtocol that the three
 * processor definitions using this factory rely on.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.sdk.communication.processor.factory.MessageProcessorFactory
import pl.jaldevan.retailer.RetailerProtocol

internal val messageProcessorFactoryDefinition: Definition<MessageProcessorFactory> =
    { MessageProcessorFactory(get<RetailerProtocol>()) }
