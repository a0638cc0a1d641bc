/*
 * Narrows the generic RawDomainConverter to RetailerRawMessageType and RetailerMessage, and
 * restates both conversion directions with these concrete types.
 */
package pl.jaldevan.retailer.conversion.contract

import pl.jaldevan.protocol.converter.RawDomainConverter
import pl.jaldevan.retailer.RetailerMessage
import pl.jaldevan.retailer.message.RetailerRawMessageType

interface RetailerRawDomainConverter : RawDomainConverter<RetailerRawMessageType, RetailerMessage> {
    override fun convertDomain(from: RetailerMessage): RetailerRawMessageType
    override fun convertRaw(from: RetailerRawMessageType): RetailerMessage
}
