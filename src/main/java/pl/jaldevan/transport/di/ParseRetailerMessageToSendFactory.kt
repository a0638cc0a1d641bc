/*
 * Builds a ParseRetailerMessageToSend from the ConvertersSet fetched without a qualifier, so it
 * gets the unqualified binding rather than any of the named converter sets.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.parser.ParseRetailerMessageToSend

internal object ParseRetailerMessageToSendFactory :
    (Scope, ParametersHolder) -> ParseRetailerMessageToSend {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ParseRetailerMessageToSend = ParseRetailerMessageToSend(scope.get<ConvertersSet>())
}
