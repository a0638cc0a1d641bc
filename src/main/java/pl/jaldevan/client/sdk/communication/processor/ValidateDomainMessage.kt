/*
 * Filters a flow of domain messages through validators keyed by message class, passing on messages
 * that have no validator or that pass theirs.
 */
package pl.jaldevan.client.sdk.communication.processor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import pl.jaldevan.protocol.analyze.DomainMessageValidator
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.util.logger.Logger
import kotlin.reflect.KClass

internal class ValidateDomainMessage(
    private val validators: Map<KClass<out DomainMessage>, DomainMessageValidator<out DomainMessage>>,
) : ValidatorMessageProcessor {
    override fun transformFlow(flow: Flow<DomainMessage>): Flow<DomainMessage> {
        // Validate each inbound message; messages without a validator are forwarded as is,
        // invalid ones and ones whose validation fails are dropped
        return flow.map(this::validateMessage).filterNotNull()
    }

    private fun validateMessage(message: DomainMessage): DomainMessage? = try {
        // Lookup uses the exact runtime class, so a validator registered under a supertype is not
        // found for its subclasses.
        val validator = findValidator(type = message::class)
        if (validator != null && !validator.validate(message = message)) {
            null
        } else {
            message
        }
    } catch (e: Throwable) {
        // The failure is logged and only this message is lost; the flow keeps running.
        Logger.e(e)
        null
    }

    private fun findValidator(type: KClass<out DomainMessage>): DomainMessageValidator<DomainMessage>? {
        // The cast only widens the wildcard type. A validator registered for another message type
        // would throw in validate, and the catch then drops the message.
        @Suppress("UNCHECKED_CAST")
        return validators[type] as? DomainMessageValidator<DomainMessage>
    }
}
