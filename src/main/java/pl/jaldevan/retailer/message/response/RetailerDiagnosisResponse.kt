/*
 * Models a diagnosis response as a sealed class with a success variant and an error variant that
 * share the terminal's status fields. fromRTRDiagnosisResponse chooses the variant by RTR result:
 * SUCCESS keeps the additional response, while any other result keeps the error condition as text.
 * Both variants take sto and terminalId from the Marketpay extensions' store code and terminal id.
 * toRTRDiagnosisResponse builds the RTR result through toRTRResponse and rebuilds the status
 * fields, but it does not write sto or terminalId back.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.nexo.retailerapi.RTRErrorConditionTypeTransformer
import pl.jaldevan.nexo.retailerapi.RTRGlobalStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRPoiStatus
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisResponse
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRHostStatus
import pl.jaldevan.retailer.RetailerResponse
import pl.jaldevan.retailer.converter.utils.RetailerHostStatus
import pl.jaldevan.retailer.converter.utils.RetailerPoiStatus

/**
 * pendingTransactionsCount is the only field without a default, so every variant must supply it.
 */
sealed class RetailerDiagnosisResponse(
    open val pendingTransactionsCount: Int,
    open val loggedSaleID: List<String>? = null,
    open val poiStatus: RetailerPoiStatus? = null,
    open val poiSerialNumber: String? = null,
    open val hostStatus: RetailerHostStatus? = null,
    open val sto: String? = null,
    open val terminalId: String? = null
) : RetailerResponse {
    companion object {
        fun fromRTRDiagnosisResponse(from: RTRDiagnosisResponse): RetailerDiagnosisResponse {
            // Any result other than SUCCESS builds the error variant; the status fields are copied
            // in either case.
            return when (from.response.result) {
                RTRResultType.SUCCESS -> {
                    SuccessRetailerDiagnosisResponse(
                        pendingTransactionsCount = from.pendingTransactionsCount,
                        loggedSaleID = from.loggedSaleID,
                        poiStatus = RetailerPoiStatus.fromRTRPoiStatus(from.poiStatus),
                        poiSerialNumber = from.poiSerialNumber,
                        hostStatus = RetailerHostStatus.fromRTRHostStatus(from.hostStatus),
                        sto = from.marketpayPaymentExtensions?.storeCode,
                        additionalResponse = from.response.additionalResponse,
                        terminalId = from.marketpayPaymentExtensions?.terminalId
                    )
                }

                else -> {
                    ErrorRetailerDiagnosisResponse(
                        sto = from.marketpayPaymentExtensions?.storeCode,
                        pendingTransactionsCount = from.pendingTransactionsCount,
                        loggedSaleID = from.loggedSaleID,
                        poiStatus = RetailerPoiStatus.fromRTRPoiStatus(from.poiStatus),
                        poiSerialNumber = from.poiSerialNumber,
                        hostStatus = RetailerHostStatus.fromRTRHostStatus(from.hostStatus),
                        additionalExceptionInfo = with(RTRErrorConditionTypeTransformer().write(from.response.errorCondition)) {
                            this.ifEmpty {
                                null
                            }
                        },
                        terminalId = from.marketpayPaymentExtensions?.terminalId
                    )
                }
            }
        }

        fun toRTRDiagnosisResponse(from: RetailerDiagnosisResponse): RTRDiagnosisResponse {
            return RTRDiagnosisResponse(
                response = from.toRTRResponse(),
                pendingTransactionsCount = from.pendingTransactionsCount,
                loggedSaleID = from.loggedSaleID,
                poiStatus = RTRGlobalStatusTransformer().read(from.poiStatus?.globalStatus)?.let { RTRPoiStatus(it) },
                poiSerialNumber = from.poiSerialNumber,
                hostStatus = from.hostStatus?.let {
                    RTRHostStatus(it.acquirerID, it.isReachableFlag)
                }
            )
        }
    }
}
