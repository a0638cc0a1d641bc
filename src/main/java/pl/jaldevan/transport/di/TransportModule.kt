package pl.jaldevan.transport.di

import org.koin.dsl.module

import pl.jaldevan.transport.conversion.RetailerDomainConversion
import pl.jaldevan.transport.converter.ConvertersSet
import pl.jaldevan.transport.converter.parsing.RetailerMessageParser
import pl.jaldevan.transport.factory.AdminRequestFactory
import pl.jaldevan.transport.factory.LoginRequestFactory
import pl.jaldevan.transport.factory.LogoutRequestFactory
import pl.jaldevan.transport.factory.PaymentRequestFactory
import pl.jaldevan.transport.factory.TransactionStatusRequestFactory
import pl.jaldevan.transport.internal.wrapper.MessageHeaderWrapper
import pl.jaldevan.transport.parser.ExtractMessageBody
import pl.jaldevan.transport.parser.ParseRetailerMessageToSend
import pl.jaldevan.util.domain.Converter

val transportModule = module {
    // Registered under its own qualifier so this converter can be resolved separately from any
    // other Converter binding.
    single<Converter>(RetailerDomainConversion.qualifier) { RetailerDomainConversion() }

    // raw response and request from and to retailer
    single<ConvertersSet>(ConvertersSet.RESPONSE_AND_REQUEST_CONVERTERS) { ConvertersSet.responseAndRequestConverters }

    //raw request conversion to retailer
    single<ConvertersSet>(ConvertersSet.REQUEST_CONVERTERS) { ConvertersSet.requestConverters }

    //raw response conversion from retailer
    single<ConvertersSet>(ConvertersSet.RESPONSE_CONVERTERS) { ConvertersSet.responseConverters }

    // wrap domain request with message header
    single { MessageHeaderWrapper() }

    // extract message body from network message
    single { ExtractMessageBody() }

    // parse raw message to proper DomainMessage
    single { RetailerMessageParser() }

    single { ParseRetailerMessageToSend() }

    //Transaction flow
    factory { LoginRequestFactory() }
    // Request factories are bound with factory, so every injection gets a new instance, while the
    // parsers and wrappers above are shared singles.
    factory { PaymentRequestFactory() }
    factory { LogoutRequestFactory() }
    factory { TransactionStatusRequestFactory() }
    factory { AdminRequestFactory() }

}
