package pl.jaldevan.transport.domain.request

import org.threeten.bp.LocalDateTime
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrderReq
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrderReqTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleSoftware
import pl.jaldevan.nexo.retailerapi.RTRSaleTerminalData
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedType
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.transport.converter.utls.RetailerSaleSoftware
import pl.jaldevan.transport.converter.utls.RetailerSaleTerminalData

/**
 * LoginRequest is used to perform local login(s) on
 * a POI terminal, and to exchange configuration information and possibly transfer customer's order.
 * This may send token references to the Login Response message to the Sale, so that the Sale
 * component can provide a "signed-on" login option to the cashier.
 */
data class RetailerLoginRequest(
    val dateTime: LocalDateTime,
    val saleSoftware: RetailerSaleSoftware,
    val operatorLanguage: String,

    val saleTerminalData: RetailerSaleTerminalData? = null,
    val trainingModeFlag: Boolean? = null,
    val operatorId: String? = null,
    val shiftNumber: String? = null,

    /**
     * It is used to make sure that the intended payment terminal
     * has been associated to a Sale component.
     * This field can be omitted if there is no need for such security.
     */
    val poiSerialNumber: String? = null,

    /**
     * none: No token is requested;
     * any: A token is requested, valid reference for either Customer, Merchant, or Device token is allowed;
     * customer: A Customer token is specifically requested;
     * merchant: A Merchant token is specifically requested;
     * device: A Device Token is specifically requested.
     */
    val tokenRequestedType: String? = null,

    /**
     * Contains the customer order to be processed.
     * May be omitted if the LoginRequest is only meant for configuration or token retrieval.
     */
    val customerOrderReq: String? = null
): RetailerRequest{

    companion object {
        /**
         * Converts the nexo login message into the domain form. An empty string from either
         * transformer's write is stored as null, so tokenRequestedType and customerOrderReq match
         * their constructor defaults and callers only need to test for null.
         */
        fun fromRTRRetailerLoginRequest(from: RTRLoginRequest): RetailerLoginRequest {
            return RetailerLoginRequest(
                dateTime = from.dateTime,
                saleSoftware = RetailerSaleSoftware.fromRTRSaleSoftware(from.saleSoftware),
                operatorLanguage = from.operatorLanguage,
                saleTerminalData = from.saleTerminalData?.let { RetailerSaleTerminalData.fromRTRSaleTerminalData(it) },
                trainingModeFlag = from.trainingModeFlag,
                operatorId = from.operatorId,
                shiftNumber = from.shiftNumber,
                poiSerialNumber = from.poiSerialNumber,
                tokenRequestedType = RTRTokenRequestedTypeTransformer().write(from.tokenRequestedType).let { if (it.isEmpty()) null else it },
                customerOrderReq = RTRCustomerOrderReqTransformer().write(from.customerOrderReq).let { if (it.isEmpty()) null else it }
            )
        }

        /**
         * Reverse mapping. The single sale software entry is sent as a one-element list, and a
         * null saleTerminalData stays null.
         */
        fun toRTRRetailerLoginRequest(from: RetailerLoginRequest): RTRLoginRequest {
            return RTRLoginRequest(
                dateTime = from.dateTime,
                saleSoftware = listOf(
                    RTRSaleSoftware(
                        providerIdentification = from.saleSoftware.providerIdentification,
                        applicationName = from.saleSoftware.applicationName,
                        softwareVersion = from.saleSoftware.softwareVersion
                    )
                ),
                operatorLanguage = from.operatorLanguage,
                saleTerminalData = from.saleTerminalData?.let { RTRSaleTerminalData(saleCapabilities = it.saleCapabilities) },
                trainingModeFlag = from.trainingModeFlag,
                operatorId = from.operatorId,
                shiftNumber = from.shiftNumber,
                poiSerialNumber = from.poiSerialNumber,
                tokenRequestedType = RTRTokenRequestedTypeTransformer().read(from.tokenRequestedType),
                customerOrderReq = RTRCustomerOrderReqTransformer().read(from.customerOrderReq)
            )
        }
    }
}
