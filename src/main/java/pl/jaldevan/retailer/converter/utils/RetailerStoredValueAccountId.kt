/*
 * Converts a stored value account identifier between the nexo retailer API type
 * RTRStoredValueAccountID and a local data class. Entry mode and identification type go through
 * the Retailer enum helpers in both directions, while the other fields are copied as they are.
 * Reading and writing are independent calls that share no state.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTREntryMode
import pl.jaldevan.nexo.retailerapi.RTRIdentificationType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountID
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountType

/**
 * As a data class, two instances built from the same API object compare equal field by field.
 */
data class RetailerStoredValueAccountId(
    val storedValueAccountType: RTRStoredValueAccountType,
    val storedValueProvider: String?,
    val ownerName: String?,
    val expiryDate: String?,
    val entryMode: RetailerEntryMode,
    val identificationType: RetailerIdentificationType,
    val storedValueId: String,
) {

    companion object {

        fun fromRTRStoredValueAccountId(
            value: RTRStoredValueAccountID
        ): RetailerStoredValueAccountId {
            // Both enum lookups are forced with !!, so if either mapper returns null this throws
            // NullPointerException rather than yielding a partial object; expiryDate is always set
            // to null here.
            return RetailerStoredValueAccountId(
                storedValueAccountType = value.storedValueAccountType,
                storedValueProvider = value.storedValueProvider,
                ownerName = value.ownerName,
                expiryDate = null,
                entryMode = RetailerEntryMode.fromRTREntryMode(value.entryMode)!!,
                identificationType = RetailerIdentificationType.fromRTRIdentificationType(
                    value.identificationType,
                )!!,
                storedValueId = value.storedValueId,
            )
        }
    }

    fun toRTRStoredValueAccountId(): RTRStoredValueAccountID {
        // expiryDate is not passed on, so a round trip through the API type does not carry it.
        return RTRStoredValueAccountID(
            storedValueAccountType = storedValueAccountType,
            storedValueProvider = storedValueProvider,
            ownerName = ownerName,
            entryMode = RetailerEntryMode.toRTREntryMode(entryMode),
            identificationType = RetailerIdentificationType.toRTRIdentificationType(
                identificationType,
            ),
            storedValueId = storedValueId,
        )
    }
}
