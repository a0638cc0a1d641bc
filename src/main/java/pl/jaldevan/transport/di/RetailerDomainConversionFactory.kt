/*
 * Assembles a RetailerDomainConversion from four dependencies resolved out of the Koin scope. It
 * exposes the result only as Converter<DomainMessage, String>, so callers depend on that interface
 * and not on the concrete class.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.conversion.RetailerDomainConversion
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser
import pl.jaldevan.transport.internal.wrapper.MessageHeaderWrapper
import pl.jaldevan.transport.parser.ExtractMessageBody
import pl.jaldevan.util.domain.Converter
import pl.jaldevan.util.domain.DomainMessage

internal object RetailerDomainConversionFactory :
    (Scope, ParametersHolder) -> Converter<DomainMessage, String> {
    /**
     * The arguments are positional and must follow the RetailerDomainConversion constructor's
     * order. The converters set is the one bound under the RESPONSE_AND_REQUEST_CONVERTERS
     * qualifier, not the unqualified binding.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): Converter<DomainMessage, String> = RetailerDomainConversion(
        scope.get<MessageHeaderWrapper>(),
        scope.get<RetailerMessageParser>(),
        scope.get<ExtractMessageBody>(),
        scope.get<ConvertersSet>(ConvertersSet.RESPONSE_AND_REQUEST_CONVERTERS),
    )
}
