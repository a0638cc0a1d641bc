/*
 * Supplies Koin with SendMessage as SendMessageImpl, built on the IPCCommunicator resolved from
 * the same scope.
 */
package pl.jaldevan.client.di

import org.koin.core.definition.Definition
import pl.jaldevan.client.core.ipc.IPCCommunicator
import pl.jaldevan.client.sdk.uscase.SendMessageImpl
import pl.jaldevan.client.sdk.usecase.SendMessage

internal val sendMessageDefinition: Definition<SendMessage> =
    { SendMessageImpl(get<IPCCommunicator>()) }
