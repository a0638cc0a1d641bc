/*
 * Wires a client SDK into an isolated Koin container and manages its lifecycle. onStart registers
 * the constructor arguments as singletons in the DI modules, loads those modules, sets up ThreeTen
 * time zone data and binds channels. onStop unloads the same modules and closes the channels. The
 * companion object keeps a single started instance, and createNewInstance stops it before building
 * a replacement.
 */
package pl.jaldevan.client.sdk

import android.content.Context
import com.jakewharton.threetenabp.AndroidThreeTen
import org.koin.core.component.inject
import pl.jaldevan.client.core.Client
import pl.jaldevan.client.core.configuration.SDKConfiguration
import pl.jaldevan.client.di.aidlIPCCommunicationModule
import pl.jaldevan.client.di.coreModule
import pl.jaldevan.client.di.flavorSpecificMessageTransformationModule
import pl.jaldevan.client.di.KoinInjectorExtensions
import pl.jaldevan.client.di.messageProcessingModule
import pl.jaldevan.client.di.context.IsolatedKoinComponent
import pl.jaldevan.client.sdk.communication.processor.EventObserver
import pl.jaldevan.client.sdk.interceptor.ClientInterceptor
import pl.jaldevan.client.sdk.usecase.BindChannels
import pl.jaldevan.util.configuration.ProtocolConfiguration
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.domain.Interceptor

class ClientSDK(
    private val context: Context,
    private val configuration: SDKConfiguration,
    private val interceptor: ClientInterceptor,
    private val protocolConfiguration: List<ProtocolConfiguration>,
    private val eventObserver: EventObserver
) : IsolatedKoinComponent() {
    /**
     * Koin's inject() resolves lazily, so this works only after onStart has loaded the modules.
     */
    val messenger: Client by inject()
    private val bindChannels: BindChannels by inject()

    fun onStart() {

        // Registers the constructor arguments in coreModule before loading it, so definitions in
        // the loaded modules can resolve them.
        with(KoinInjectorExtensions) {
            coreModule.single<Context> { context }
            coreModule.single<Interceptor<DomainMessage>> { interceptor }
            coreModule.single<List<ProtocolConfiguration>> { protocolConfiguration }
            coreModule.single<EventObserver> { eventObserver }
        }

        aidlIPCCommunicationModule.single<SDKConfiguration> { configuration }
        // Loading has to come before bindChannels() below, because that first access resolves the
        // lazy delegate from these modules.
        getKoin().loadModules(
            listOf(
                coreModule,
                aidlIPCCommunicationModule,
                messageProcessingModule,
                flavorSpecificMessageTransformationModule
            )
        )
        // Setup timezone
        runCatching {
            // runCatching discards any exception from this init, so channel binding still runs.
            AndroidThreeTen.init(context)
        }
        bindChannels()
    }

    /**
     * Unloads the same four modules that onStart loaded, then closes the channels.
     */
    fun onStop() {
        getKoin().unloadModules(
            listOf(
                coreModule,
                aidlIPCCommunicationModule,
                messageProcessingModule,
                flavorSpecificMessageTransformationModule
            )
        )
        bindChannels.close()
    }

    companion object {
        /**
         * Volatile makes a write from one thread visible to reads made outside the lock.
         */
        @Volatile
        private var INSTANCE: ClientSDK? = null

        internal fun getInstance(
            context: Context,
            configuration: SDKConfiguration,
            interceptor: ClientInterceptor,
            protocolConfiguration: List<ProtocolConfiguration>,
            eventObserver: EventObserver
        ): ClientSDK =
            synchronized(this) {
                // The lock makes concurrent callers share one instance, and onStart runs once for
                // each instance created here.
                INSTANCE ?: ClientSDK(
                    context,
                    configuration,
                    interceptor,
                    protocolConfiguration,
                    eventObserver
                ).also {
                    INSTANCE = it
                    INSTANCE?.onStart()
                }
            }

        fun createNewInstance(
            context: Context,
            configuration: SDKConfiguration,
            interceptor: ClientInterceptor,
            protocolConfiguration: List<ProtocolConfiguration>,
            eventObserver: EventObserver
        ): ClientSDK {
            // Stops and drops the current instance, so getInstance builds a fresh one from the new
            // arguments.
            INSTANCE?.onStop()
            INSTANCE = null
            return getInstance(
                context,
                configuration,
                interceptor,
                protocolConfiguration,
                eventObserver
            )
        }
    }
}
