/*
 * Converts a diagnosis request between this retailer-side class and RTRDiagnosisRequest in both
 * directions. Each direction copies the POI ID, host diagnosis flag and acquirer ID list
 * unchanged, and the nulls come through as they are.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest
import pl.jaldevan.retailer.RetailerRequest

data class RetailerDiagnosisRequest(
    val poiID: String? = null,
    val hostDiagnosisFlag: Boolean? = null,
    val acquirerID: List<String>? = null
) : RetailerRequest {

    companion object {
        fun fromRTRDiagnosisRequest(from: RTRDiagnosisRequest) =
            RetailerDiagnosisRequest(
                from.poiID,
                from.hostDiagnosisFlag,
                from.acquirerID
            )

        /**
         * Arguments are passed by position, so they must stay in the order poiID,
         * hostDiagnosisFlag, acquirerID.
         */
        fun toRTRDiagnosisRequest(from: RetailerDiagnosisRequest) =
            RTRDiagnosisRequest(
                from.poiID,
                from.hostDiagnosisFlag,
                from.acquirerID
            )
    }
}
