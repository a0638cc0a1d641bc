package pl.jaldevan.client.sdk.communication.execution

import kotlinx.coroutines.flow.Flow
import pl.jaldevan.client.sdk.communication.processor.RawDomainBundle
import pl.jaldevan.client.sdk.communication.processor.MessageProcessor
import pl.jaldevan.client.sdk.usecase.BindChannels
import pl.jaldevan.client.sdk.usecase.collectMessageInput
import pl.jaldevan.client.sdk.usecase.collectMessageOutput
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

/** Runs messages put in with [process] through a processor chain; results come out of [flow]. */
interface ProcessingExecutor<I, O> {
    val flow: Flow<O>

    suspend fun process(message: I)
}

/** Outgoing: domain messages in, raw messages out to the server. */
interface SendingExecutor : ProcessingExecutor<DomainMessage, RawMessage.Raw> {
    suspend operator fun invoke(channels: BindChannels) = channels.collectMessageInput()

    suspend fun execute(message: DomainMessage) = process(message)
}

/** Incoming: raw messages in, domain messages out (seen by the interceptor on the way). */
interface ReceivingExecutor : ProcessingExecutor<RawMessage.Raw, DomainMessage> {
    suspend operator fun invoke(channels: BindChannels) = channels.collectMessageOutput()

    suspend fun execute(message: RawMessage.Raw) = process(message)
}

internal class SendingProcessingExecutor(processor: MessageProcessor<DomainMessage, RawMessage.Raw>) :
    MessageProcessingExecutor<DomainMessage, RawMessage.Raw>(processor), SendingExecutor

internal class ReceivingProcessingExecutor(processor: MessageProcessor<RawMessage.Raw, DomainMessage>) :
    MessageProcessingExecutor<RawMessage.Raw, DomainMessage>(processor), ReceivingExecutor
