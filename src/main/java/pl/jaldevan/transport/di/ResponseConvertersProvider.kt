/*
 * Supplies the ConvertersSet from ConvertersSet.providerResponseConverters() as a Koin definition
 * function, without looking anything up in the scope.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.converter.ConvertersSet

internal object ResponseConvertersProvider :
    (Scope, ParametersHolder) -> ConvertersSet {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ConvertersSet = ConvertersSet.providerResponseConverters()
}
