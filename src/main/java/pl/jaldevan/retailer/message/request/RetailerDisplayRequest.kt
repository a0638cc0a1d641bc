/*
 * A request that carries a list of display outputs and counts as a RetailerRequest.
 */
package pl.jaldevan.retailer.message.request

import pl.jaldevan.retailer.RetailerRequest

import pl.jaldevan.retailer.message.request.display.DisplayOutput

data class RetailerDisplayRequest(
    val displayOutput: List<DisplayOutput>
) : RetailerRequest
