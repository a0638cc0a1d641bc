/*
 * Builds message-processing executors by chaining the injected processors with plus and wrapping
 * the chain in a receiving or a sending executor, chosen by the request subtype. Each executor
 * built draws on the same processor fields, so every pipeline shares them.
 */
package pl.jaldevan.client.sdk.communication.processor.factory

import pl.jaldevan.client.sdk.communication.execution.ProcessingExecutor
import pl.jaldevan.client.sdk.communication.execution.ReceivingProcessingExecutor
import pl.jaldevan.client.sdk.communication.execution.SendingProcessingExecutor
import pl.jaldevan.client.sdk.communication.factory.MessageProcessingExecutorFactory
import pl.jaldevan.client.sdk.communication.factory.ProcessingExecutorBuildRequest
import pl.jaldevan.client.sdk.communication.processor.AnalyzeDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.AnalyzeRawDomainBundleProcessor
import pl.jaldevan.client.sdk.communication.processor.DomainToRawMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.RawToDomainMessageProcessor
import pl.jaldevan.client.sdk.communication.processor.ValidatorMessageProcessor

/**
 * The receiving chain uses analyzeDomainMessage, an AnalyzeRawDomainBundleProcessor, while the
 * sending chain uses analyzeMessage, an AnalyzeDomainMessageProcessor.
 */
class MessageProcessingExecutorFactoryImpl(
    private val domainToRaw: DomainToRawMessageProcessor,
    private val rawToDomain: RawToDomainMessageProcessor,
    private val analyzeDomainMessage: AnalyzeRawDomainBundleProcessor,
    private val analyzeMessage: AnalyzeDomainMessageProcessor,
    private val validatorDomainMessage: ValidatorMessageProcessor
) : MessageProcessingExecutorFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <I, O> provideExecutor(request: ProcessingExecutorBuildRequest): ProcessingExecutor<I, O> =
        when (request) {
            is ProcessingExecutorBuildRequest.ReceivingMessageProcessing -> {
                ReceivingProcessingExecutor(
                    rawToDomain.plus(analyzeDomainMessage).plus(validatorDomainMessage)
                ) as ProcessingExecutor<I, O>
            }
            is ProcessingExecutorBuildRequest.SendingMessageProcessing -> {
                SendingProcessingExecutor(
                    validatorDomainMessage.plus(analyzeMessage).plus(domainToRaw)
                ) as ProcessingExecutor<I, O>
            }
        }


}
