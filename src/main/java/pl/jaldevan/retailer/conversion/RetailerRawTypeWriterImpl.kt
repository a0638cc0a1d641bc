package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.conversion.contract.RetailerRawWriter
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.RetailerPersistentProvider
import pl.jaldevan.retailer.parser.exception.RetailerMessageParsingException

class RetailerRawTypeWriterImpl : RetailerRawWriter {
    /**
     * Class responsible for persisting request and putting
     * them as raw data willing for sending by rtr protocol accordingly to the logic
     */
    private val persister: RetailerPersistentProvider =
        RetailerPersistentProvider()

    /**
     * Request and Response data are written through the persister and turned into a string. Raw
     * data passes through unchanged, and the result is always wrapped as Raw.
     */
    @Throws(RetailerMessageParsingException::class)
    override fun write(rawType: RetailerRawMessageType) =
        when (rawType) {
            is RetailerRawMessageType.Request -> persister.write(rawType.data).toString()
            is RetailerRawMessageType.Response -> persister.write(rawType.data).toString()
            is RetailerRawMessageType.Raw -> rawType.data
        }
            .let { RetailerRawMessageType.Raw(it) }

}
