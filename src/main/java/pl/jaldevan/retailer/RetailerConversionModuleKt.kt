/*
 * Registers the retailer protocol's transport and conversion components as Koin singletons, each
 * built lazily on first lookup and then reused. RetailerConfiguration and
 * ClientMessageSendingProcessor are resolved with get() but not defined here, so another loaded
 * module must provide them, or resolution fails when these singletons are first built. One
 * combined converter set, registered under a qualifier, is shared by the raw-to-domain converter
 * and the body extractor. RetailerProtocol sits on top and receives the conversion contract from
 * this same container.
 */
@file:JvmName("RetailerConversionModuleKt")

package pl.jaldevan.retailer

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.jaldevan.protocol.shared.ClientMessageSendingProcessor
import pl.jaldevan.retailer.client.RetailerCommunicationInterfaceImpl
import pl.jaldevan.retailer.configuration.RetailerConfiguration
import pl.jaldevan.retailer.conversion.RetailerRawDomainConverterImpl
import pl.jaldevan.retailer.conversion.RetailerRawTypeConverterImpl
import pl.jaldevan.retailer.conversion.RetailerRawTypeWriterImpl
import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.converter.set.RequestRetailerConverters
import pl.jaldevan.retailer.converter.set.ResponseRetailerConverters
import pl.jaldevan.retailer.converter.set.RetailerConvertersSet
import pl.jaldevan.retailer.factory.abort.AbortRequestFactory
import pl.jaldevan.retailer.factory.admin.AdminRequestFactory
import pl.jaldevan.retailer.factory.balance.BalanceInquiryRequestFactory
import pl.jaldevan.retailer.factory.cardacquisition.CardAcquisitionMessageFactory
import pl.jaldevan.retailer.factory.diagnosis.DiagnosisRequestFactory
import pl.jaldevan.retailer.factory.login.LoginRequestFactory
import pl.jaldevan.retailer.factory.logout.LogoutRequestFactory
import pl.jaldevan.retailer.factory.payment.PaymentRequestFactory
import pl.jaldevan.retailer.factory.reconciliation.ReconciliationRequestFactory
import pl.jaldevan.retailer.factory.reversal.ReversalRequestFactory
import pl.jaldevan.retailer.factory.status.TransactionStatusRequestFactory
import pl.jaldevan.retailer.analyze.validator.PaymentRequestValidator
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import pl.jaldevan.retailer.parser.ExtractRetailerMessageBody
import pl.jaldevan.retailer.parser.RetailerMessageParser
import pl.jaldevan.retailer.wrapper.MessageHeaderWrapper

val retailerTransportModule: Module = module {
        single<RetailerCommunicationInterface> {
            // The request factories are constructed inline rather than registered, so each
            // instance belongs only to this communication interface. Those that need
            // RetailerConfiguration resolve it from the container; the rest take no arguments.
            RetailerCommunicationInterfaceImpl(
                messageProcessor = get<ClientMessageSendingProcessor>(),
                loginRequestFactory = LoginRequestFactory(get<RetailerConfiguration>()),
                paymentRequestFactory = PaymentRequestFactory(get<RetailerConfiguration>()),
                logoutRequestFactory = LogoutRequestFactory(),
                transactionStatusRequestFactory = TransactionStatusRequestFactory(),
                adminRequestFactory = AdminRequestFactory(),
                diagnosisRequestFactory = DiagnosisRequestFactory(get<RetailerConfiguration>()),
                reversalRequestFactory = ReversalRequestFactory(get<RetailerConfiguration>()),
                abortRequestFactory = AbortRequestFactory(get<RetailerConfiguration>()),
                balanceInquiryRequestFactory = BalanceInquiryRequestFactory(),
                cardAcquisitionMessageFactory = CardAcquisitionMessageFactory(get<RetailerConfiguration>()),
                reconciliationRequestFactory = ReconciliationRequestFactory()
            )
        }

        single<RetailerConversionContract> {
            // The reader and writer are built inline, while the raw-to-domain converter pulls the
            // header wrapper, parser and body extractor from the container, so it shares those
            // singletons with any other consumer.
            RetailerConversionContract(
                rawReader = RetailerRawTypeConverterImpl(parser = get()),
                rawWriter = RetailerRawTypeWriterImpl(),
                rawToDomainConverter = RetailerRawDomainConverterImpl(
                    messageHeaderWrapper = get(),
                    retailerMessageParser = get(),
                    extractRetailerMessageBody = get(),
                    domainConvertersSet = get(Dependency.RETAILER_RESPONSE_AND_REQUEST_CONVERTERS)
                )
            )
        }

        // The qualifier ties this set to its two consumers, which both look it up by the same
        // qualifier; an unqualified get() for RetailerConvertersSet would find no definition in
        // this module.
        single<RetailerConvertersSet>(qualifier = Dependency.RETAILER_RESPONSE_AND_REQUEST_CONVERTERS) {
            // The request and response converter sets are joined with the plus operator into one
            // set, so lookups through it can reach either kind of message.
            RequestRetailerConverters + ResponseRetailerConverters
        }
        
        // The header wrapper depends only on the configuration and is also injected into the
        // raw-to-domain converter.
        single<MessageHeaderWrapper> {
            MessageHeaderWrapper(get<RetailerConfiguration>())
        }

        single<ExtractRetailerMessageBody> {
            ExtractRetailerMessageBody(
                convertersSet = get(Dependency.RETAILER_RESPONSE_AND_REQUEST_CONVERTERS)
            )
        }

        // The parser takes supported raw types from the request and response sets separately
        // instead of from the combined set, keeping the two groups as distinct arguments.
        single<RetailerMessageParser> {
            RetailerMessageParser(
                supportedRequests = RequestRetailerConverters.supportedRawTypes(),
                supportedResponses = ResponseRetailerConverters.supportedRawTypes()
            )
        }

        // Validators are keyed by message class; only RetailerPaymentRequest has an entry here, so
        // other request classes find no validator in this map.
        single<RetailerProtocol> {
            RetailerProtocol(
                configuration = get<RetailerConfiguration>(),
                validators = mapOf(
                    RetailerPaymentRequest::class to PaymentRequestValidator()
                ),
                contract = get<RetailerConversionContract>()
            )
        }
    }
