package pl.jaldevan.client.di

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.jaldevan.client.core.ipc.ClientStub
import pl.jaldevan.client.core.ipc.EventHandler
import pl.jaldevan.client.core.ipc.IPCCommunicator
import pl.jaldevan.client.core.messanger.MessageProcessingBus
import pl.jaldevan.client.sdk.CommunicationReceiver
import pl.jaldevan.client.sdk.communication.CommunicationChannels
import pl.jaldevan.client.sdk.usecase.BindChannels
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.util.configuration.ProtocolConfiguration

/**
 * The channels, the bus onto them, the client stub the server calls back, the IPC sender and the
 * channel binding. ClientSDK adds the caller's Context, interceptor, configurations and observer.
 */
val coreModule: Module = module {
    single { CommunicationChannels() }
    single { MessageProcessingBus(get()) }
    single { EventHandler(get(), get()) }
    single<ClientStub> { CommunicationReceiver(get(), get(), get()) }
    single { IPCCommunicator(get(), get(), get(), get()) }
    single { BindChannels(get(), get(), get(), get(), get()) }
    single { get<List<ProtocolConfiguration>>().filterIsInstance<RetailerConfiguration>().first() }
}
