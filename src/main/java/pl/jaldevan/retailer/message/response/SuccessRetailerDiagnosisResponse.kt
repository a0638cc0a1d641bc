/*
 * Successful diagnosis reply holding pending transaction count, logged sale IDs, POI and host
 * status, serial number and terminal ID; all but the count default to null.
 */
package pl.jaldevan.retailer.message.response

import pl.jaldevan.retailer.converter.utils.RetailerHostStatus
import pl.jaldevan.retailer.converter.utils.RetailerPoiStatus

/**
 * Only the first five values are forwarded to the RetailerDiagnosisResponse constructor; sto,
 * terminalId and additionalResponse live only in this class.
 */
data class SuccessRetailerDiagnosisResponse(
    override val pendingTransactionsCount: Int,
    override val loggedSaleID: List<String>? = null,
    override val poiStatus: RetailerPoiStatus? = null,
    override val poiSerialNumber: String? = null,
    override val hostStatus: RetailerHostStatus? = null,
    override val sto: String? = null,
    val additionalResponse: String? = null,
    override val terminalId: String? = null
) : RetailerDiagnosisResponse(
    pendingTransactionsCount,
    loggedSaleID,
    poiStatus,
    poiSerialNumber,
    hostStatus
)
