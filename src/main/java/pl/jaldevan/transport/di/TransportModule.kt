/*
 * Builds the Koin module for the transport layer. The request factories are registered as factory
 * definitions, so each injection gets a new instance. The converter sets and message-processing
 * components are registered as singletons that all injectors share.
 */
package pl.jaldevan.transport.di

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.jaldevan.transport.converter.ConvertersSet

val transportModule: Module = module {
    factory(definition = LoginRequestFactoryProvider)
    factory(definition = PaymentRequestFactoryProvider)
    factory(definition = AdminRequestFactoryProvider)
    factory(definition = TransactionStatusRequestFactoryProvider)
    // Each converter single is keyed by a ConvertersSet qualifier, so the three sets can coexist
    // in one module and be injected separately by that qualifier.
    single(ConvertersSet.REQUEST_CONVERTERS, definition = RequestConvertersProvider)
    single(ConvertersSet.RESPONSE_CONVERTERS, definition = ResponseConvertersProvider)
    single(ConvertersSet.RESPONSE_AND_REQUEST_CONVERTERS, definition = ConvertersSetProvider)
    factory(definition = LogoutRequestFactoryProvider)
    single(definition = RetailerMessageParserFactory)
    single(definition = ParseRetailerMessageToSendFactory)
    single(definition = ExtractMessageBodyFactory)
    single(definition = MessageHeaderWrapperFactory)
    single(definition = RetailerDomainConversionFactory)
}
