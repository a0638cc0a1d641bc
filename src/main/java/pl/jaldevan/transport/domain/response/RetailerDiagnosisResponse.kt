/*
 * Translates terminal diagnosis responses between the RTR model and the internal hierarchy.
 * Inbound, the result code chooses the success or error subtype, and both get the same fields,
 * with POI and host status converted by their own factories. Outbound, the subtype sets the result
 * code, the pending count and logged sale IDs pass through unchanged, and the nested status
 * objects are rebuilt, becoming null when absent.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.nexo.retailerapi.RTRGlobalStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRPoiStatus
import pl.jaldevan.nexo.retailerapi.RTRResponse
import pl.jaldevan.nexo.retailerapi.RTRResultType
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisResponse
import pl.jaldevan.nexo.retailerapi.diagnosis.RTRHostStatus
import pl.jaldevan.transport.converter.utls.RetailerHostStatus
import pl.jaldevan.transport.converter.utls.RetailerPoiStatus

/**
 * Only the pending transaction count is required; the other fields default to null, so a diagnosis
 * may omit status, serial and sale ID details.
 */
sealed class RetailerDiagnosisResponse(
    open val pendingTransactionsCount: Int,
    open val loggedSaleID: List<String>? = null,
    open val poiStatus: RetailerPoiStatus? = null,
    open val poiSerialNumber: String? = null,
    open val hostStatus: RetailerHostStatus? = null
) : RetailerResponse {
    companion object {
        fun fromRTRDiagnosisResponse(from: RTRDiagnosisResponse): RetailerDiagnosisResponse =
            when (from.response.result) {
                RTRResultType.SUCCESS -> SuccessRetailerDiagnosisResponse(
                    pendingTransactionsCount = from.pendingTransactionsCount,
                    loggedSaleID = from.loggedSaleID,
                    poiStatus = RetailerPoiStatus.fromRTRPoiStatus(from.poiStatus),
                    poiSerialNumber = from.poiSerialNumber,
                    hostStatus = RetailerHostStatus.fromRTRHostStatus(from.hostStatus)
                )
                else -> ErrorRetailerDiagnosisResponse(
                    pendingTransactionsCount = from.pendingTransactionsCount,
                    loggedSaleID = from.loggedSaleID,
                    poiStatus = RetailerPoiStatus.fromRTRPoiStatus(from.poiStatus),
                    poiSerialNumber = from.poiSerialNumber,
                    hostStatus = RetailerHostStatus.fromRTRHostStatus(from.hostStatus)
                )
            }

        /**
         * POI status is kept only when the transformer returns a non-null value for the global
         * status. Host status keeps just the acquirer ID and the reachability flag.
         */
        fun toRTRDiagnosisResponse(from: RetailerDiagnosisResponse) = RTRDiagnosisResponse(
            response = RTRResponse(from.toRTRResultType()),
            pendingTransactionsCount = from.pendingTransactionsCount,
            loggedSaleID = from.loggedSaleID,
            // the transformer is consulted even when no POI status is present
            poiStatus = RTRGlobalStatusTransformer().read(from.poiStatus?.globalStatus)
                ?.let { status -> RTRPoiStatus(status) },
            poiSerialNumber = from.poiSerialNumber,
            hostStatus = from.hostStatus?.let { RTRHostStatus(it.acquirerID, it.isReachableFlag) }
        )
    }
}

/**
 * Maps the success subtype to SUCCESS and every other subtype to FAILURE.
 */
private fun RetailerDiagnosisResponse.toRTRResultType(): RTRResultType = when (this) {
    is SuccessRetailerDiagnosisResponse -> RTRResultType.SUCCESS
    else -> RTRResultType.FAILURE
}
