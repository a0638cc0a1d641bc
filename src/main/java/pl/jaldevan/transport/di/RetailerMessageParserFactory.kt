/*
 * Builds a RetailerMessageParser from the retailer types supported by two separately qualified
 * ConvertersSet bindings.
 */
package pl.jaldevan.transport.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser

internal object RetailerMessageParserFactory :
    (Scope, ParametersHolder) -> RetailerMessageParser {
    /**
     * Request types go first and response types second, matching the constructor order, and both
     * qualified sets must be registered.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): RetailerMessageParser = RetailerMessageParser(
        scope.get<ConvertersSet>(ConvertersSet.REQUEST_CONVERTERS)
            .supportedRetailerTypes(),
        scope.get<ConvertersSet>(ConvertersSet.RESPONSE_CONVERTERS)
            .supportedRetailerTypes(),
    )
}
