/*
 * Builds a conversion-failure exception whose text names only the message's class, never its
 * contents.
 */
package pl.jaldevan.client.sdk.communication.processor.contract

import pl.jaldevan.protocol.shared.message.RawMessage
import pl.jaldevan.util.domain.Message

/**
 * The text has three newline-ended lines: "Conversion failed.", then "Info: " plus the info and a
 * trailing space, then "Message: " plus the simple class name.
 */
class ContractProviderException private constructor(messageClassName: String, additionalInfo: String) : Exception(
    "Conversion failed.\n" +
            "Info: $additionalInfo \n" +
            "Message: $messageClassName" + "\n"
) {

    constructor(message: RawMessage, additionalInfo: String) : this(message.javaClass.simpleName, additionalInfo)

    constructor(message: Message, additionalInfo: String) : this(message.javaClass.simpleName, additionalInfo)
}
