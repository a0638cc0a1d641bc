/*
 * Builds a PaymentRequestFactory around the RetailerConfiguration resolved from the Koin scope;
 * that configuration must be registered before this definition is first resolved.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.factory.PaymentRequestFactory
import pl.jaldevan.util.configuration.RetailerConfiguration

internal object PaymentRequestFactoryProvider :
    (Scope, ParametersHolder) -> PaymentRequestFactory {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = PaymentRequestFactory(scope.get<RetailerConfiguration>())
}
