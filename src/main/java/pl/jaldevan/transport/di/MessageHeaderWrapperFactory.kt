/*
 * Wraps the RetailerConfiguration resolved from the Koin scope in a new MessageHeaderWrapper;
 * resolution fails if no RetailerConfiguration is registered and reachable from that scope.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.internal.wrapper.MessageHeaderWrapper
import pl.jaldevan.util.configuration.RetailerConfiguration

internal object MessageHeaderWrapperFactory :
    (Scope, ParametersHolder) -> MessageHeaderWrapper {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): MessageHeaderWrapper =
        MessageHeaderWrapper(scope.get<RetailerConfiguration>())
}
