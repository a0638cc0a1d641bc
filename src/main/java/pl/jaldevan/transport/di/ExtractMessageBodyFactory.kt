/*
 * Creates an ExtractMessageBody with no dependencies, shaped as a Koin definition function so a
 * module can register it directly.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.parser.ExtractMessageBody

internal object ExtractMessageBodyFactory : (Scope, ParametersHolder) -> ExtractMessageBody {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ExtractMessageBody = ExtractMessageBody()
}
