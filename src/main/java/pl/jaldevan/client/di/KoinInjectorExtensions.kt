package pl.jaldevan.client.di

import org.koin.core.module.Module

object KoinInjectorExtensions {

    /**
     * Exports an [instance] into a given Koin [module].
     * The instance is registered as a singleton with [InsertType] as its primary type.
     */
    inline fun <reified InsertType> insertIntoKoin(
        module: Module,
        noinline instance: () -> InsertType,
    ): KoinInjectorExtensions {
        // The instance lambda runs on first lookup only; later lookups reuse that result.
        module.single { instance() }
        return this
    }
}
