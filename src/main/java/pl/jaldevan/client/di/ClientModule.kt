/*
 * Koin definitions that wire the client's IPC side: a shared message-sending processor built on
 * the message bus, a per-request protocol version provider, and one IPCManager assembled through
 * its builder from the SDK configuration, event handler and the same ServerHolder singleton.
 */
package pl.jaldevan.client.di

import org.koin.dsl.module
import pl.jaldevan.client.core.StartMessageProcessing
import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.client.core.ipc.ServerHolder
import pl.jaldevan.client.core.ipc.manager.IPCManager
import pl.jaldevan.client.core.ipc.manager.IPCManagerBuilder
import pl.jaldevan.client.core.messanger.MessageProcessingBus
import pl.jaldevan.client.sdk.communication.protocol.ProtocolVersionProvider
import pl.jaldevan.protocol.shared.ClientMessageSendingProcessor

val aidlIPCCommunicationModule = module {

    single<ClientMessageSendingProcessor> { StartMessageProcessing(get<MessageProcessingBus>()) }

    // A factory, so each injection gets a new provider instead of a shared one.
    factory<ProtocolVersionProvider> { ProtocolVersionProvider(get()) }

    single<IPCManager> { IPCManagerBuilder
        .bindSDKConfig(get<SDKConfiguration>())
        .bindServerHolder(get<ServerHolder>())
        .bindEventHandler(get<EventHandler>())
        .build()
    }

    // Declared after IPCManager but still usable by it, because Koin resolves definitions on first
    // request rather than in declaration order.
    single { ServerHolder() }
}
