/*
 * Turns a nexo retailer stored value result into a flat local record and back. Reading copies
 * amount, product code and currency directly and gets the transaction type and identification type
 * from the enum helpers. Entry mode, id and owner name come from the nested
 * storedValueAccountStatus.storedValueAccountID. Writing rebuilds that nested status with a fresh
 * account ID. Account type, provider and expiry are not kept in the flat record.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountID
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountStatus
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueResult

/**
 * Only entryMode, identificationType and storedValueId are required values; the transaction type
 * may be null but has no default, so callers must pass it explicitly.
 */
data class RetailerStoredValueResult(
    val itemAmount: String? = null,
    val productCode: String? = null,
    val currency: String? = null,
    val retailerStoredValueTransactionType: RetailerStoredValueTransactionType?,
    val entryMode: RetailerEntryMode,
    val identificationType: RetailerIdentificationType,
    val storedValueId: String,
    val ownerName: String? = null,
) {

    companion object {

        /**
         * Declared as invoke so callers can write RetailerStoredValueResult(apiResult) as if it
         * were a constructor.
         */
        operator fun invoke(
            result: RTRStoredValueResult
        ): RetailerStoredValueResult {
            // Arguments are evaluated in the order written. A result with no account status or
            // account ID therefore throws NullPointerException at the !! on the entry mode line,
            // before the later safe-call checks run. An unmappable entry mode or identification
            // type, or a missing storedValueId, throws IllegalArgumentException instead.
            return RetailerStoredValueResult(
                itemAmount = result.itemAmount,
                productCode = result.productCode,
                currency = result.currency,
                retailerStoredValueTransactionType = RetailerStoredValueTransactionType
                    .fromRTRStoredValueResult(result),
                entryMode = RetailerEntryMode.fromRTREntryMode(
                    result.storedValueAccountStatus!!.storedValueAccountID!!.entryMode,
                ) ?: throw IllegalArgumentException("Required value was null."),
                identificationType = RetailerIdentificationType
                    .fromRTRStoredValueResult(result)
                    ?: throw IllegalArgumentException("Required value was null."),
                storedValueId =
                result.storedValueAccountStatus?.storedValueAccountID?.storedValueId
                    ?: throw IllegalArgumentException("Required value was null."),
                ownerName =
                result.storedValueAccountStatus?.storedValueAccountID?.ownerName,
            )
        }

        fun toRTRStoredValueResult(
            result: RetailerStoredValueResult
        ): RTRStoredValueResult {
            // The transaction type comes from the helper that reads this record's
            // retailerStoredValueTransactionType, so null stays null.
            return RTRStoredValueResult(
                itemAmount = result.itemAmount,
                productCode = result.productCode,
                currency = result.currency,
                storedValueTransactionType = RetailerStoredValueTransactionType
                    .toRTRStoredValueTransactionType(result),
                storedValueAccountStatus = createRTRStoredValueAccountID(result),
            )
        }

        /**
         * The account type is always written as GIFTCARD, whatever the original API object
         * carried, and no provider is passed.
         */
        private fun createRTRStoredValueAccountID(
            result: RetailerStoredValueResult
        ) = RTRStoredValueAccountStatus(
            storedValueAccountID = RTRStoredValueAccountID(
                storedValueAccountType = RTRStoredValueAccountType.GIFTCARD,
                entryMode = RetailerEntryMode.toRTREntryMode(result.entryMode),
                identificationType = RetailerIdentificationType.toRTRIdentificationType(
                    result.identificationType,
                ),
                storedValueId = result.storedValueId,
                ownerName = result.ownerName,
            ),
        )
    }
}
