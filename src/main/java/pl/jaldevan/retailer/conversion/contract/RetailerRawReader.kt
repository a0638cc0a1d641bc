package pl.jaldevan.retailer.conversion.contract

import pl.jaldevan.protocol.converter.RawReader
import pl.jaldevan.retailer.message.RetailerRawMessageType

interface RetailerRawReader : RawReader<RetailerRawMessageType.Raw, RetailerRawMessageType>
