/*
 * Bundles the retailer reader, writer and raw-domain converter into the ConversionContract for
 * this protocol.
 */
package pl.jaldevan.retailer.conversion.contract

import pl.jaldevan.protocol.converter.ConversionContract

class RetailerConversionContract(
    override val rawReader: RetailerRawReader,
    override val rawWriter: RetailerRawWriter,
    override val rawToDomainConverter: RetailerRawDomainConverter
) :
    ConversionContract
