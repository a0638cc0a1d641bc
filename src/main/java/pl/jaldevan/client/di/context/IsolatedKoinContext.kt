package pl.jaldevan.client.di.context

import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Koin application kept apart from the global Koin context.
 */
internal object IsolatedKoinContext {

    /**
     * Starts empty; modules loaded here stay out of global Koin.
     */
    val koinApp: KoinApplication = koinApplication {}
}
