/*
 * Turns a failure raised while handling a raw request into a raw response message, with
 * targetProtocol naming the protocol class whose contract is used.
 */
package pl.jaldevan.protocol.converter.exception

import kotlin.reflect.KClass
import pl.jaldevan.protocol.Protocol
import pl.jaldevan.protocol.shared.message.DomainMessage
import pl.jaldevan.protocol.shared.message.RawMessage

interface ExceptionToResponseConverter<TargetProtocol: Protocol<out RawMessage, out DomainMessage>> {
   fun convertToMessage(throwable: Throwable, request: RawMessage.Raw): RawMessage.Raw

   /**
    * Target raw converter which contract will be used
    */
   val targetProtocol: KClass<TargetProtocol>
}
