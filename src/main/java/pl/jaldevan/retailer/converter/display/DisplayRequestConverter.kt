/*
 * Translates display requests between the RTR form and the retailer form in both directions,
 * converting the display-output list one element at a time. The class keeps no state.
 */
package pl.jaldevan.retailer.converter.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayRequest
import pl.jaldevan.protocol.converter.Converter
import pl.jaldevan.retailer.message.request.RetailerDisplayRequest
import pl.jaldevan.retailer.message.request.display.DisplayOutput

class DisplayRequestConverter : Converter<RetailerDisplayRequest, RTRDisplayRequest> {

    override val domainType = RetailerDisplayRequest::class
    override val rawType = RTRDisplayRequest::class

    /**
     * The list is mapped in order, so each result output comes from the input output at the same
     * position, and an empty list gives a request with no outputs.
     */
    override fun convertRaw(from: RTRDisplayRequest) =
        RetailerDisplayRequest(from.displayOutput.map { displayOutput ->
            DisplayOutput.fromRTRDisplayOutput(displayOutput)
        })

    override fun convertDomain(from: RetailerDisplayRequest) =
        RTRDisplayRequest(from.displayOutput.map { displayOutput ->
            displayOutput.toRTRDisplayOutput()
        })
}
