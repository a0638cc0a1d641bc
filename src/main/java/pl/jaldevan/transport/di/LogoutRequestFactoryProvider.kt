/*
 * Creates a LogoutRequestFactory with no dependencies, in the Koin definition function shape;
 * unlike the login factory, it needs no configuration.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.factory.LogoutRequestFactory

internal object LogoutRequestFactoryProvider :
    (Scope, ParametersHolder) -> LogoutRequestFactory {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = LogoutRequestFactory()
}
