/*
 * Supplies Koin with a Client built on the RetailerCommunicationInterface resolved from the same
 * scope.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.core.Client
import pl.jaldevan.retailer.RetailerCommunicationInterface

internal val clientDefinition: Definition<Client> =
    { Client(get<RetailerCommunicationInterface>()) }
