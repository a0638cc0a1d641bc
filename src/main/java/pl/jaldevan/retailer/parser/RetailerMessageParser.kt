/*
 * Converts raw retailer messages to typed request or response wrappers, and packs supported
 * message objects into those wrappers. Parsing first validates the text as a response and then as
 * a request through the shared persister, then reads it as the first type that validated. Any
 * content that fails both checks, or fails to read, is returned as Raw with its original text.
 * Packing is done by the shared packer and is limited to the classes passed to the constructor.
 */
package pl.jaldevan.retailer.parser

import java.io.StringReader
import kotlin.reflect.KClass
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleToPOIResponse
import pl.jaldevan.retailer.message.MessageHeader
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.message.RetailerRawMessageType.Raw
import pl.jaldevan.retailer.message.RetailerRawMessageType.Request
import pl.jaldevan.retailer.message.RetailerRawMessageType.Response

class RetailerMessageParser(
    private val supportedRequests: Set<KClass<out Any>>,
    private val supportedResponses: Set<KClass<out Any>>
) {

    private val supportedMessages = supportedRequests + supportedResponses
    private val persister = RetailerPersistentProvider()
    private val packer = RetailerMessagePacker()

    fun parse(message: Raw): RetailerRawMessageType {
        // Each call builds a new reader over the same text, because validation and reading each
        // consume the reader they get; a shared one would be at end of input on the second use.
        val contentReader: () -> StringReader = contentReader@{
            StringReader(message.data)
        }
        val (isResponse, isRequest) = performAsyncValidation(contentReader)

        // Response is tested first, so content that validates as both types becomes a Response.
        return when {
            isResponse -> readMessage(contentReader = contentReader) { raw: RTRSaleToPOIResponse ->
                Response(raw)
            }

            isRequest -> readMessage(contentReader = contentReader) { raw: RTRSaleToPOIRequest ->
                Request(raw)
            }

            else -> Raw(message.data)
        }
    }

    /**
     * The reified Type supplies the Java class the persister reads into; if reading or the builder
     * throws, the text is returned as Raw.
     */
    private inline fun <reified Type> readMessage(
        contentReader: () -> StringReader,
        expectedTypeBuilder: (Type) -> RetailerRawMessageType
    ): RetailerRawMessageType =
        runCatching {
            expectedTypeBuilder(persister.read(Type::class.java, contentReader()))
        }.getOrElse {
            Raw(contentReader().readText())
        }

    @Throws(IllegalArgumentException::class)
    fun pack(message: Any, messageHeader: MessageHeader): RetailerRawMessageType {
        val kClass = message::class
        // The message's exact class must appear in one of the sets, since membership compares
        // class objects.
        require(kClass in supportedMessages) { "Message $message is not Supported!" }

        // A class listed in both sets is packed as a Request, because requests are matched first.
        return when (kClass) {
            in supportedRequests -> {
                val packedMessage = packer.packSupportedRequest(
                    message = message,
                    messageHeader = messageHeader
                )
                Request(packedMessage)
            }

            in supportedResponses -> {
                val packedMessage = packer.packSupportedResponse(
                    message = message,
                    messageHeader = messageHeader
                )
                Response(packedMessage)
            }

            else -> throw IllegalArgumentException("Message $message is not Supported!")
        }
    }

    /** Returns whether the content validates as a response and as a request, in that order. */
    private fun performAsyncValidation(contentReader: () -> StringReader): Pair<Boolean, Boolean> =
        runBlocking {
            val isResponse = async {
                persister.validate(RTRSaleToPOIResponse::class.java, contentReader())
            }.await()
            val isRequest = async {
                persister.validate(RTRSaleToPOIRequest::class.java, contentReader())
            }.await()
            Pair(isResponse, isRequest)
        }
}
