/*
 * Builds the sending and receiving executors from MessageProcessingExecutorFactory and binds a
 * validating processor that is fed a map from message class to validator. The factory is defined
 * in flavorSpecificMessageTransformationModule, so both modules must be loaded before either
 * executor is resolved.
 */
package pl.jaldevan.client.di

import org.koin.dsl.module
import pl.jaldevan.client.sdk.communication.execution.ReceivingExecutor
import pl.jaldevan.client.sdk.communication.execution.SendingExecutor
import pl.jaldevan.client.sdk.communication.factory.MessageProcessingExecutorFactory
import pl.jaldevan.client.sdk.communication.factory.ProcessingExecutorBuildRequest
import pl.jaldevan.client.sdk.communication.processor.ValidateDomainMessage
import pl.jaldevan.client.sdk.communication.processor.ValidatorMessageProcessor
import pl.jaldevan.protocol.analyze.DomainMessageValidator
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.retailer.analyze.validator.PaymentRequestValidator
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest
import kotlin.reflect.KClass

val messageProcessingModule = module {

    single {
        // The cast narrows the factory's result so Koin registers it as SendingExecutor. If the
        // factory returns another type, a ClassCastException is thrown when it is first resolved.
        get<MessageProcessingExecutorFactory>().provideExecutor<DomainMessage, RawMessage.Raw>(ProcessingExecutorBuildRequest.SendingMessageProcessing) as SendingExecutor
    }

    single {
        get<MessageProcessingExecutorFactory>().provideExecutor<RawMessage.Raw, DomainMessage>(ProcessingExecutorBuildRequest.ReceivingMessageProcessing) as ReceivingExecutor
    }

    // The validators argument is resolved by type from the Map factory below. The cast binds this
    // processor under ValidatorMessageProcessor instead of ValidateDomainMessage.
    single { ValidateDomainMessage(validators = get()) as ValidatorMessageProcessor }

    factory {
        // Each DomainMessage subclass maps to its own validator. For example,
        // RetailerPaymentRequest maps to PaymentRequestValidator, and a new message type needs its
        // own entry here.
        mapOf<KClass<out DomainMessage>, DomainMessageValidator<out DomainMessage>>(
            RetailerPaymentRequest::class to PaymentRequestValidator()
        )
    }
}
