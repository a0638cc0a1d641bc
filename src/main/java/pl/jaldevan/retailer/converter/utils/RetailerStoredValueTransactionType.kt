/*
 * Maps stored value transaction types one to one between the nexo retailer enum and a local enum
 * with the same two constants. Every mapper turns null into null. Because the when expressions
 * must be exhaustive, adding a constant on either side stops compilation until it is mapped.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRStoredValueResult
import pl.jaldevan.nexo.retailerapi.RTRStoredValueTransactionType

enum class RetailerStoredValueTransactionType {
    ACTIVATE,
    DUPLICATE,
    ;

    companion object {

        fun fromRTRStoredValueTransactionType(from: RTRStoredValueTransactionType?) = when (from) {
            null -> null
            RTRStoredValueTransactionType.ACTIVATE -> ACTIVATE
            RTRStoredValueTransactionType.DUPLICATE -> DUPLICATE
        }

        fun toRTRStoredValueTransactionType(from: RetailerStoredValueTransactionType?) = when (from) {
            null -> null
            ACTIVATE -> RTRStoredValueTransactionType.ACTIVATE
            DUPLICATE -> RTRStoredValueTransactionType.DUPLICATE
        }

        /**
         * Reads the type off an API result and reuses the plain mapper, so a result without a type
         * gives null.
         */
        fun fromRTRStoredValueResult(from: RTRStoredValueResult): RetailerStoredValueTransactionType? = fromRTRStoredValueTransactionType(from.storedValueTransactionType)

        /**
         * Overload taking the local result record, which repeats the plain mapping on its
         * retailerStoredValueTransactionType field.
         */
        fun toRTRStoredValueTransactionType(result: RetailerStoredValueResult) = when (result.retailerStoredValueTransactionType) {
            null -> null
            ACTIVATE -> RTRStoredValueTransactionType.ACTIVATE
            DUPLICATE -> RTRStoredValueTransactionType.DUPLICATE
        }
    }
}
