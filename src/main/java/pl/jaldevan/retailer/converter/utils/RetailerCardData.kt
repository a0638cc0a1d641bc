/*
 * Maps card data both ways between RTRCardData and a domain copy whose fields are all nullable
 * strings, with the entry mode turned into a string and back by RTREntryModeTransformer.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRCardData
import pl.jaldevan.nexo.retailerapi.RTREntryModeTransformer

data class RetailerCardData(
    val paymentBrand: String? = null,
    val maskedPAN: String? = null,
    val entryMode: String? = null,
    val paymentAccountRef: String? = null
) {
    companion object {
        /**
         * entryMode is turned into a string by a write call on a fresh RTREntryModeTransformer;
         * the other three fields are copied as they are.
         */
        fun fromRTRCardData(from: RTRCardData) =
            RetailerCardData(
                paymentBrand = from.paymentBrand,
                maskedPAN = from.maskedPAN,
                entryMode = RTREntryModeTransformer().write(from.entryMode),
                paymentAccountRef = from.paymentAccountRef
            )

        /**
         * The reverse parses the string with read, and a null entryMode stays null without the
         * transformer being called.
         */
        fun toRTRCardData(from: RetailerCardData) =
            RTRCardData(
                paymentBrand = from.paymentBrand,
                maskedPAN = from.maskedPAN,
                entryMode = from.entryMode?.let { RTREntryModeTransformer().read(it) },
                paymentAccountRef = from.paymentAccountRef
            )
    }
}
