/*
 * Converts a stored-value request between the RTR form and the internal Retailer form, in both
 * directions. Going inbound, amount and currency come from the first stored-value entry, and each
 * identifier comes from the first entry with its identification type: PAN fills ean13, ISOTRACK2
 * fills ean128 and BARCODE fills mpy. Going outbound, one entry is built per non-null identifier,
 * and each entry repeats the same amount and currency. A round trip therefore keeps only the first
 * entry's amount and currency.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.RTREntryMode
import pl.jaldevan.nexo.retailerapi.RTRIdentificationType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountID
import pl.jaldevan.nexo.retailerapi.RTRStoredValueAccountType
import pl.jaldevan.nexo.retailerapi.RTRStoredValueData
import pl.jaldevan.nexo.retailerapi.RTRStoredValueRequest
import pl.jaldevan.nexo.retailerapi.RTRStoredValueTransactionType
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

data class RetailerStoredValueRequest(
    val saleData: RetailerSaleData,
    val amount: String,
    val currency: String,
    val ean13: String?,
    val ean128: String?,
    val mpy: String?
) : RetailerRequest {
    companion object {
        /**
         * Only the first entry is read. An empty storedValueData list, or a first entry with a
         * null itemAmount, yields "0.00".
         */
        private fun getAmount(from: RTRStoredValueRequest): String =
            from.storedValueData.firstOrNull()?.itemAmount ?: "0.00"

        /**
         * The currency comes from the first entry even when the identifiers are found in later
         * entries. When no value is present it falls back to "EUR".
         */
        private fun getCurrency(from: RTRStoredValueRequest): String =
            from.storedValueData.firstOrNull()?.currency ?: "EUR"

        /**
         * The first PAN entry wins and any later PAN entries are ignored. The result is null when
         * no entry has that type.
         */
        private fun getEan13(from: RTRStoredValueRequest): String? =
            from.storedValueData.firstOrNull { it.storedValueAccountID.identificationType == RTRIdentificationType.PAN }?.storedValueAccountID?.storedValueId

        private fun getEan128(from: RTRStoredValueRequest): String? =
            from.storedValueData.firstOrNull { it.storedValueAccountID.identificationType == RTRIdentificationType.ISOTRACK2 }?.storedValueAccountID?.storedValueId

        private fun getMpy(from: RTRStoredValueRequest): String? =
            from.storedValueData.firstOrNull { it.storedValueAccountID.identificationType == RTRIdentificationType.BARCODE }?.storedValueAccountID?.storedValueId

        fun fromRTRStoredValueRequest(from: RTRStoredValueRequest): RetailerStoredValueRequest =
            RetailerStoredValueRequest(
                saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                amount = getAmount(from),
                currency = getCurrency(from),
                ean13 = getEan13(from),
                ean128 = getEan128(from),
                mpy = getMpy(from)
            )

        /**
         * Entries are appended in the fixed order PAN, ISOTRACK2, BARCODE. For example, with ean13
         * and mpy set and ean128 null, the list holds two entries, PAN then BARCODE. With all
         * three null, the list is empty.
         */
        private fun createStoredValueData(from: RetailerStoredValueRequest): MutableList<RTRStoredValueData> {
            val result: MutableList<RTRStoredValueData> = mutableListOf()
            if (from.ean13 != null) {
                result.add(
                    createRTRStoredValueData(
                        from.ean13,
                        RTRIdentificationType.PAN,
                        from
                    )
                )
            }
            if (from.ean128 != null) {
                result.add(
                    createRTRStoredValueData(
                        from.ean128,
                        RTRIdentificationType.ISOTRACK2,
                        from
                    )
                )
            }
            if (from.mpy != null) {
                result.add(
                    createRTRStoredValueData(
                        from.mpy,
                        RTRIdentificationType.BARCODE,
                        from
                    )
                )
            }
            return result
        }

        /**
         * Every built entry is an ACTIVATE of a SCANNED GIFTCARD, whatever the inbound entry's
         * transaction type or entry mode was. The last account-ID argument is always passed as
         * null.
         */
        private fun createRTRStoredValueData(
            value: String,
            identificationType: RTRIdentificationType,
            from: RetailerStoredValueRequest
        ) = RTRStoredValueData(
            storedValueTransactionType = RTRStoredValueTransactionType.ACTIVATE,
            itemAmount = from.amount,
            storedValueAccountID = RTRStoredValueAccountID(
                RTRStoredValueAccountType.GIFTCARD,
                RTREntryMode.SCANNED,
                identificationType,
                value,
                null
            ),
            currency = from.currency
        )

        /**
         * The inverse of fromRTRStoredValueRequest, with sale data converted by
         * RetailerSaleData.toRTRSaleData.
         */
        fun toRTRStoredValueRequest(from: RetailerStoredValueRequest): RTRStoredValueRequest =
            RTRStoredValueRequest(
                saleData = from.saleData.toRTRSaleData(),
                storedValueData = createStoredValueData(from)
            )
    }
}
