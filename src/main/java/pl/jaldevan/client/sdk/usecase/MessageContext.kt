/*
 * A coroutine context element that holds the protocol class together with its raw message, so code
 * in that context can read both through MessageContextKey.
 */
package pl.jaldevan.client.sdk.usecase

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

import pl.jaldevan.protocol.Protocol
import pl.jaldevan.protocol.shared.message.RawMessage

data class MessageContext constructor(
    val protocol: KClass<out Protocol<*, *>>,
    val rawMessage: RawMessage.Raw,
) : AbstractCoroutineContextElement(MessageContextKey) {
    companion object MessageContextKey : CoroutineContext.Key<MessageContext>
}
