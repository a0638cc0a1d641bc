/*
 * Converts card acquisition responses in both directions between the retailer-side model and the
 * nexo RTRCardAcquisitionResponse. The sealed base holds the sale, POI, brand and instrument data
 * that the success and error subclasses share. Outbound conversion takes its result type from the
 * subclass through toRTRResponse, and inbound conversion chooses the subclass from the RTR result.
 * In each direction, instrument data is mapped only when it is present.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionResponse
import pl.jaldevan.nexo.retailerapi.RTRCardData
import pl.jaldevan.nexo.retailerapi.RTREntryModeTransformer
import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRPOIData
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentData
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.RTRSaleTransactionID
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerPOIData
import pl.jaldevan.retailer.converter.utils.RetailerPaymentInstrumentData
import pl.jaldevan.retailer.converter.utils.RetailerSaleData

/**
 * Because the class is sealed, the when in toRTRResponse covers every subclass without an else
 * branch; paymentBrand and paymentInstrumentData default to null.
 */
sealed class RetailerAcquisitionResponse(
    open val saleData: RetailerSaleData,
    open val poiData: RetailerPOIData,
    open val paymentBrand: List<String>? = null,
    open val paymentInstrumentData: RetailerPaymentInstrumentData? = null
) : RetailerResponse {
    companion object {
        /**
         * Throws when instrument data is present but RTRPaymentInstrumentTypeTransformer does not
         * recognise its type string; on the POI side only the transaction id and timestamp are
         * kept.
         */
        @Throws(IllegalArgumentException::class)
        fun toRTRAcquisitionResponse(from: RetailerAcquisitionResponse): RTRCardAcquisitionResponse {
            // Success becomes SUCCESS and keeps its additional response, while error becomes
            // FAILURE with an error condition read back from the exception text.
            val response = from.toRTRResponse()
            return RTRCardAcquisitionResponse(
                response = response,
                saleData = from.saleData.toRTRSaleData(),
                poiData = RTRPOIData(
                    RTRSaleTransactionID(
                        transactionID = from.poiData.poiTransactionId.transactionId,
                        timeStamp = from.poiData.poiTransactionId.timestamp
                    )
                ),
                paymentBrand = from.paymentBrand,
                paymentInstrumentData = from.paymentInstrumentData?.let {
                    // Unlike the instrument type, the entry mode is passed on without a null
                    // check, and a null cardData yields a null brand and PAN.
                    RTRPaymentInstrumentData(
                        paymentInstrumentType = RTRPaymentInstrumentTypeTransformer().read(it.paymentInstrumentType)
                            ?: throw IllegalArgumentException("paymentInstrumentType must be a value from RTRPaymentInstrumentType"),
                        cardData = RTRCardData(
                            paymentBrand = it.cardData?.paymentBrand,
                            maskedPAN = it.cardData?.maskedPAN,
                            entryMode = RTREntryModeTransformer().read(it.cardData?.entryMode)
                        )
                    )
                }
            )
        }

        fun fromRTRAcquisitionResponse(from: RTRCardAcquisitionResponse): RetailerAcquisitionResponse {
            // Any result other than SUCCESS maps to the error subclass, not only FAILURE; the
            // success path keeps additionalResponse and drops errorCondition, and the error path
            // does the reverse.
            return when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerAcquisitionResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                    paymentBrand = from.paymentBrand,
                    paymentInstrumentData = from.paymentInstrumentData?.let(
                        RetailerPaymentInstrumentData::fromRTRPaymentInstrumentData
                    ),
                    additionalResponse = from.response.additionalResponse
                )
                else -> ErrorRetailerAcquisitionResponse(
                    saleData = RetailerSaleData.fromRTRSaleData(from.saleData),
                    poiData = RetailerPOIData.fromRTRPOIData(from.poiData),
                    paymentBrand = from.paymentBrand,
                    paymentInstrumentData = from.paymentInstrumentData?.let(
                        RetailerPaymentInstrumentData::fromRTRPaymentInstrumentData
                    ),
                    additionalExceptionInfo = RTRErrorConditionTypeTransformer()
                        .write(from.response.errorCondition).takeUnless {
                            // An empty written condition becomes null, so additionalExceptionInfo
                            // ends up as either non-empty text or null.
                            it.isEmpty()
                        }
                )
            }
        }
    }
}
