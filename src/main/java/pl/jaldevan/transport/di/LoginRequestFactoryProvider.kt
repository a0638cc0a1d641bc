/*
 * Builds a LoginRequestFactory around the RetailerConfiguration resolved from the Koin scope, so
 * that configuration must be registered before this definition is first resolved.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.factory.LoginRequestFactory
import pl.jaldevan.util.configuration.RetailerConfiguration

internal object LoginRequestFactoryProvider :
    (Scope, ParametersHolder) -> LoginRequestFactory {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = LoginRequestFactory(scope.get<RetailerConfiguration>())
}
