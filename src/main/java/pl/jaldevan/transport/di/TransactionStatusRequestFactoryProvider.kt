/*
 * Creates a TransactionStatusRequestFactory with no dependencies, shaped as a Koin definition
 * function so a module can register it directly.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.factory.TransactionStatusRequestFactory

internal object TransactionStatusRequestFactoryProvider :
    (Scope, ParametersHolder) -> TransactionStatusRequestFactory {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ) = TransactionStatusRequestFactory()
}
