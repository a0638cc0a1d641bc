package pl.jaldevan.retailer.conversion

import pl.jaldevan.retailer.conversion.contract.RetailerConversionContract
import pl.jaldevan.retailer.message.RetailerRawMessageType
import pl.jaldevan.retailer.parser.RetailerPersistentProvider
import pl.jaldevan.retailer.parser.exception.RetailerMessageParsingException

internal class RetailerToRawConverter : RetailerConversionContract.RetailerRawTypeWriter {

  private val persister = RetailerPersistentProvider()

  /**
   * Request and Response bodies are serialised by the persister. Raw returns its raw text
   * straight from the function and never reaches the writer.
   */
  @Throws(RetailerMessageParsingException::class)
  override fun parse(rawType: RetailerRawMessageType): String =
    persister.write(
      when (rawType) {
        is RetailerRawMessageType.Request<*> -> rawType.message
        is RetailerRawMessageType.Response<*> -> rawType.message
        is RetailerRawMessageType.Raw -> return rawType.data
      }
    ) . toString()

}
