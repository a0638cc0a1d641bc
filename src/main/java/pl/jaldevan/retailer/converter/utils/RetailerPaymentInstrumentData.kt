/*
 * Maps payment instrument details between RTRPaymentInstrumentData and the retailer-side
 * RetailerPaymentInstrumentData in both directions. Card, check and stored-value account fields
 * are handed to their own converters. The instrument type is held as a string on the retailer side
 * and passes through RTRPaymentInstrumentTypeTransformer, with write going outward and read coming
 * back.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentData
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentType
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.retailer.converter.utils.check.RetailerCheckData

data class RetailerPaymentInstrumentData(
    val paymentInstrumentType: String,
    val cardData: RetailerCardData? = null,
    val checkData: RetailerCheckData? = null,
    val storedValueAccountId: RetailerStoredValueAccountId? = null
) {
    companion object {
        fun fromRTRPaymentInstrumentData(from: RTRPaymentInstrumentData): RetailerPaymentInstrumentData =
            RetailerPaymentInstrumentData(
                paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().write(from.paymentInstrumentType),
                cardData = from.cardData?.run { RetailerCardData.fromRTRCardData(this) },
                checkData = from.checkData?.firstOrNull()
                    ?.let { RetailerCheckData.fromRTRCheckData(it) },
                storedValueAccountId = from.storedValueAccountID?.run {
                    RetailerStoredValueAccountId.fromRTRStoredValueAccountId(
                        this
                    )
                }

            )

        /**
         * The annotation silences the unused-declaration warning for this reverse converter.
         */
        @Suppress("unused")
        fun toRTRPaymentInstrumentData(from: RetailerPaymentInstrumentData): RTRPaymentInstrumentData = with(from) {
            RTRPaymentInstrumentData(
                // Unknown instrument types fall back to CARD
                paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().read(paymentInstrumentType)
                    ?: RTRPaymentInstrumentType.CARD,
                cardData = cardData?.let { RetailerCardData.toRTRCardData(it) },
                checkData = checkData?.let { listOf(RetailerCheckData.toRTRCheckData(it)) },
                storedValueAccountID = storedValueAccountId?.toRTRStoredValueAccountId()
            )
        }
    }
}
