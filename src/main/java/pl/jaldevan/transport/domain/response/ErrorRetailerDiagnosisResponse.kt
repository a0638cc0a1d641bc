/*
 * Describes a diagnosis that ended in error, as a RetailerDiagnosisResponse subtype in which only
 * the pending transaction count is required.
 */
package pl.jaldevan.transport.domain.response

import pl.jaldevan.transport.converter.utls.RetailerHostStatus
import pl.jaldevan.transport.converter.utls.RetailerPoiStatus

/**
 * Every other field defaults to null, so one argument builds an instance, and data-class equality
 * compares all five values.
 */
data class ErrorRetailerDiagnosisResponse(
    override val pendingTransactionsCount: Int,
    override val loggedSaleID: List<String>? = null,
    override val poiStatus: RetailerPoiStatus? = null,
    override val poiSerialNumber: String? = null,
    override val hostStatus: RetailerHostStatus? = null
) : RetailerDiagnosisResponse(pendingTransactionsCount, loggedSaleID, poiStatus, poiSerialNumber, hostStatus)
