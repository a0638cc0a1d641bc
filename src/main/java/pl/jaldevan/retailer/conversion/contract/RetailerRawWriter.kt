package pl.jaldevan.retailer.conversion.contract

import pl.jaldevan.protocol.converter.RawWriter
import pl.jaldevan.retailer.message.RetailerRawMessageType

interface RetailerRawWriter : RawWriter<RetailerRawMessageType, RetailerRawMessageType.Raw>
