/*
 * Mirrors the five RTR identification types as a local enum and maps between the two one-to-one in
 * both directions. A helper reads the type straight out of a stored-value result.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRIdentificationType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueResult

enum class RetailerIdentificationType {
    PAN, ISOTRACK2, BARCODE, ACCOUNTNUMBER, PHONENUMBER;

    companion object {
        /**
         * Follows account status, then account ID, then its type. A null at any step gives null
         * rather than an error.
         */
        fun fromRTRStoredValueResult(from: RTRStoredValueResult): RetailerIdentificationType? =
            from.storedValueAccountStatus?.storedValueAccountID?.identificationType?.let(::fromRTRIdentificationType)

        /**
         * Null input passes through as null. This when has no else branch, so a new RTR entry will
         * not compile until it is mapped here.
         */
        fun fromRTRIdentificationType(from: RTRIdentificationType?) = when (from) {
            null -> null
            RTRIdentificationType.PAN -> PAN
            RTRIdentificationType.ISOTRACK2 -> ISOTRACK2
            RTRIdentificationType.BARCODE -> BARCODE
            RTRIdentificationType.PHONENUMBER -> PHONENUMBER
            RTRIdentificationType.ACCOUNTNUMBER -> ACCOUNTNUMBER
        }

        fun toRTRIdentificationType(from: RetailerIdentificationType) = when (from) {
            PAN -> RTRIdentificationType.PAN
            ISOTRACK2 -> RTRIdentificationType.ISOTRACK2
            BARCODE -> RTRIdentificationType.BARCODE
            PHONENUMBER -> RTRIdentificationType.PHONENUMBER
            ACCOUNTNUMBER -> RTRIdentificationType.ACCOUNTNUMBER
        }
    }
}
