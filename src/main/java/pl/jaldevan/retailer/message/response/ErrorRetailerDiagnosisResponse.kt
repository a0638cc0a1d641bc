/*
 * Models a failed diagnosis where only the pending transaction count is required and every other
 * field defaults to null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerHostStatus
import pl.jaldevan.retailer.converter.utils.RetailerPoiStatus

/**
 * The parent constructor receives the first five values, while sto, additionalExceptionInfo and
 * terminalId stay on this subclass alone.
 */
data class ErrorRetailerDiagnosisResponse(
    override val pendingTransactionsCount: Int,
    override val loggedSaleID: List<String>? = null,
    override val poiStatus: RetailerPoiStatus? = null,
    override val poiSerialNumber: String? = null,
    override val hostStatus: RetailerHostStatus? = null,
    override val sto: String? = null,
    val additionalExceptionInfo: String? = null,
    override val terminalId: String? = null
) : RetailerDiagnosisResponse(pendingTransactionsCount, loggedSaleID, poiStatus, poiSerialNumber, hostStatus)
