package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.conversion.contract.RetailerRawReader
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.RetailerMessageParser

/** Reads received XML text into a SaleToPOI request or response, or keeps it raw. */
class RetailerRawTypeConverterImpl(private val parser: RetailerMessageParser) : RetailerRawReader {
    override fun parse(type: RetailerRawMessageType.Raw): RetailerRawMessageType = parser.parse(type)
}
