/*
 * Converts display requests between RetailerDisplayRequest and the retailer-API RTRDisplayRequest
 * by rebuilding the displayOutput list one element at a time. The mapping of each single output
 * lives on DisplayOutput, not here.
 */
package pl.jaldevan.transport.converter.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayRequest
import pl.jaldevan.transport.domain.request.RetailerDisplayRequest
import pl.jaldevan.transport.domain.request.display.DisplayOutput
import pl.jaldevan.util.domain.Converter

class DisplayRequestConverter : Converter<RetailerDisplayRequest, RTRDisplayRequest> {

    override val domainType = RetailerDisplayRequest::class
    override val retailerType = RTRDisplayRequest::class

    /**
     * Element order is kept, and an empty list gives an empty list.
     */
    override fun convertDomain(from: RetailerDisplayRequest) =
        RTRDisplayRequest(from.displayOutput.map { it.toRTRDisplayOutput() })

    override fun convertRetailer(from: RTRDisplayRequest) =
        RetailerDisplayRequest(from.displayOutput.map { DisplayOutput.fromRTRDisplayOutput(it) })
}
