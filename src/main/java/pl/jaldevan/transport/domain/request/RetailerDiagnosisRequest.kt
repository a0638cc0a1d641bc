/*
 * Holds a diagnosis request whose fields, the POI id, the host flag and the acquirer ids, are all
 * optional, and copies it one-to-one to and from RTRDiagnosisRequest, passing nulls through
 * unchanged.
 */
package pl.jaldevan.transport.domain.request

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRDiagnosisRequest

data class RetailerDiagnosisRequest(
    val poiID: String? = null,
    val hostDiagnosisFlag: Boolean? = null,
    val acquirerID: List<String>? = null
) : RetailerRequest {
    companion object {
        fun fromRTRDiagnosisRequest(from: RTRDiagnosisRequest) = RetailerDiagnosisRequest(
            poiID = from.poiID, hostDiagnosisFlag = from.hostDiagnosisFlag, acquirerID = from.acquirerID
        )

        fun toRTRDiagnosisRequest(from: RetailerDiagnosisRequest) = RTRDiagnosisRequest(
            poiID = from.poiID, hostDiagnosisFlag = from.hostDiagnosisFlag, acquirerID = from.acquirerID
        )
    }
}
