/*
 * Reads retailer text into request or response envelopes and writes supported message bodies back
 * to text. parse validates the text against both envelope classes with RetailerPersistentProvider
 * and then reads it; read failures become Unknown rather than exceptions. pack checks the body's
 * class against the configured sets, wraps the body via RetailerMessagePacker and serialises the
 * envelope.
 */
package pl.jaldevan.transport.converter.parsing

import java.io.StringReader
import kotlin.reflect.KClass
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.transport.domain.MessageHeader
import pl.jaldevan.transport.parser.RetailerPersistentProvider

/**
 * The two sets decide what pack accepts. A class is matched exactly, so a subclass of a listed
 * type is rejected.
 */
class RetailerMessageParser(
    private val supportedRequests: Set<KClass<out Any>>,
    private val supportedResponses: Set<KClass<out Any>>,
) {

    private val supportedMessages = supportedRequests + supportedResponses
    private val persister: RetailerPersistentProvider = RetailerPersistentProvider()
    private val packer = RetailerMessagePacker()

    /**
     * The result of parse: Request and Response carry the read envelope, and Unknown covers text
     * that validates as neither type or fails to read.
     */
    sealed interface RetailerRawMessageType {
        class Request(val message: RTRSaleToPOIRequest) : RetailerRawMessageType
        class Response(val message: RTRSaleToPOIResponse) : RetailerRawMessageType
        object Unknown : RetailerRawMessageType
    }

    private inline fun <reified Type> readMessage(
        function: () -> StringReader,
        expectedTypeBuilder: (Type) -> RetailerRawMessageType
    ): RetailerRawMessageType =
        kotlin.runCatching {
            expectedTypeBuilder(persister.read(Type::class.java, function()))
        }.getOrElse {
            RetailerRawMessageType.Unknown
        }

    @Throws(IllegalArgumentException::class)
    fun pack(message: Any, messageHeader: MessageHeader): String {
        if (message::class !in supportedMessages) {
            throw IllegalArgumentException("Message $message is not Supported!")
        }
        // A class listed in both sets is packed as a request, since that branch is checked first.
        val result = when (message::class) {
            in supportedRequests -> packer.packSupportedRequest(message, messageHeader)
            in supportedResponses -> packer.packSupportedResponse(message, messageHeader)
            else -> throw IllegalArgumentException("Message $message is not Supported!")
        }
        return persister.write(result).toString()
    }

    fun parse(message: String): RetailerRawMessageType {
        // Each read needs a fresh reader, since validation consumes it
        val contentReader = { StringReader(message) }
        // Each check gets its own reader. When the text validates as both envelope types, the
        // response branch is taken.
        val isMessageResponse = persister.validate(RTRSaleToPOIResponse::class.java, contentReader())
        val isMessageRequest = persister.validate(RTRSaleToPOIRequest::class.java, contentReader())
        return when {
            isMessageResponse -> {
                // A read that throws after validation passed still yields Unknown rather than
                // propagating.
                kotlin.runCatching {
                    RetailerRawMessageType.Response(persister.read(RTRSaleToPOIResponse::class.java, contentReader()))
                }.getOrElse {
                    RetailerRawMessageType.Unknown
                }
            }

            isMessageRequest -> {
                kotlin.runCatching {
                    RetailerRawMessageType.Request(persister.read(RTRSaleToPOIRequest::class.java, contentReader()))
                }.getOrElse {
                    RetailerRawMessageType.Unknown
                }
            }

            else -> RetailerRawMessageType.Unknown
        }
    }
}
