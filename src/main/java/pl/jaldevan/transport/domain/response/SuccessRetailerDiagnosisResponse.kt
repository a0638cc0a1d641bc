/*
 * Successful diagnosis result where only the pending transaction count is required; logged sale
 * IDs, POI status, serial number and host status default to null.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerHostStatus
import pl.jaldevan.transport.converter.utls.RetailerPoiStatus

/**
 * Every value is passed by position to the RetailerDiagnosisResponse constructor, in the order
 * declared here.
 */
data class SuccessRetailerDiagnosisResponse(
    override val pendingTransactionsCount: Int,
    override val loggedSaleID: List<String>? = null,
    override val poiStatus: RetailerPoiStatus? = null,
    override val poiSerialNumber: String? = null,
    override val hostStatus: RetailerHostStatus? = null
) : RetailerDiagnosisResponse(pendingTransactionsCount, loggedSaleID, poiStatus, poiSerialNumber, hostStatus)
