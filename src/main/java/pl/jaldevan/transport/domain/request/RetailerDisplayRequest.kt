package pl.jaldevan.transport.domain.request

import pl.jaldevan.transport.domain.request.display.DisplayOutput

/**
 * The list is kept as given; an empty list is not rejected here.
 */
data class RetailerDisplayRequest(
    val displayOutput: List<DisplayOutput>
) : RetailerRequest
