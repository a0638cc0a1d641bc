/*
 * Implements the raw-type converter contract by passing the incoming string unchanged to the
 * retailer message parser, which builds the raw message type.
 */
package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.RetailerMessageParser

internal class RawToRetailerRawConverter(

  private val retailerMessageParser: RetailerMessageParser

) : RetailerConversionContract.RetailerRawTypeConverter {

  override fun parse(rawType: String): RetailerRawMessageType =
    retailerMessageParser.parse(rawType)

}
