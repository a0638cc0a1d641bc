/*
 * Converts a login request between this retailer-side class and RTRLoginRequest, in both
 * directions, through the two companion functions. Sale software and terminal data go through
 * their own retailer wrapper types. The token requested type and customer order requirement are
 * kept here as strings and turned back through the RTR transformers. Fields after customerOrderReq
 * are not mapped either way.
 */
package pl.jaldevan.retailer.message.request

import org.threeten.bp.LocalDateTime
import pl.jaldevan.nexo.retailerapi.RTRCustomerOrderReqTransformer
import pl.jaldevan.nexo.retailerapi.RTRLoginRequest
import pl.jaldevan.nexo.retailerapi.RTRSaleSoftware
import pl.jaldevan.nexo.retailerapi.RTRSaleTerminalData
import pl.jaldevan.nexo.retailerapi.RTRTokenRequestedTypeTransformer
import pl.jaldevan.retailer.RetailerRequest
import pl.jaldevan.retailer.converter.utils.RetailerSaleSoftware
import pl.jaldevan.retailer.converter.utils.RetailerSaleTerminalData

/**
 * The fields poiId, saleId, softwareVersion, providerId and applicationName are never filled by
 * fromRTRRetailerLoginRequest, so they stay null after that conversion.
 */
data class RetailerLoginRequest(

    val dateTime: LocalDateTime,
    val saleSoftware: RetailerSaleSoftware,
    val operatorLanguage: String,

    val saleTerminalData: RetailerSaleTerminalData? = null,

    val trainingModeFlag: Boolean? = null,

    val operatorId: String? = null,

    val shiftNumber: String? = null,

    val poiSerialNumber: String? = null,

    val tokenRequestedType: String? = null,

    val customerOrderReq: String? = null,

    val poiId: String? = null,
    val saleId: String? = null,
    val softwareVersion: String? = null,
    val providerId: String? = null,
    val applicationName: String? = null
) : RetailerRequest {

    companion object {
        /**
         * Arguments are passed by position, ten of them. Terminal data is converted only when
         * present. The token and customer order values are written to strings, and an empty string
         * is stored as null, so "no value" is held the same way as an absent one.
         */
        fun fromRTRRetailerLoginRequest(from: RTRLoginRequest) =
            RetailerLoginRequest(
                from.dateTime,
                RetailerSaleSoftware.fromRTRSaleSoftware(from.saleSoftware),
                from.operatorLanguage,
                from.saleTerminalData?.let { RetailerSaleTerminalData.fromRTRSaleTerminalData(it) },
                from.trainingModeFlag,
                from.operatorId,
                from.shiftNumber,
                from.poiSerialNumber,
                RTRTokenRequestedTypeTransformer().write(from.tokenRequestedType).let { if (it.isEmpty()) null else it },
                RTRCustomerOrderReqTransformer().write(from.customerOrderReq).let { if (it.isEmpty()) null else it }
            )

        /**
         * Sale software is sent as a one-element list built from the provider identification,
         * application name and software version. Terminal data carries only its saleCapabilities.
         * The token and customer order strings are read back through the same transformers that
         * wrote them.
         */
        fun toRTRRetailerLoginRequest(from: RetailerLoginRequest) =
            RTRLoginRequest(
                from.dateTime,
                listOf(RTRSaleSoftware(from.saleSoftware.providerIdentification, from.saleSoftware.applicationName, from.saleSoftware.softwareVersion)),
                from.operatorLanguage,
                from.saleTerminalData?.let { RTRSaleTerminalData(it.saleCapabilities) },
                from.trainingModeFlag,
                from.operatorId,
                from.shiftNumber,
                from.poiSerialNumber,
                RTRTokenRequestedTypeTransformer().read(from.tokenRequestedType),
                RTRCustomerOrderReqTransformer().read(from.customerOrderReq)
            )
    }
}
