/*
 * Builds a new AdminRequestFactory with no dependencies, in the (Scope, ParametersHolder) function
 * shape Koin accepts as a definition.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.factory.AdminRequestFactory

internal object AdminRequestFactoryProvider :
    (Scope, ParametersHolder) -> AdminRequestFactory {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = AdminRequestFactory()
}
