/*
 * Wraps an RTR host status as the acquirer IDs plus an optional reachability flag.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRHostStatus

internal data class RetailerHostStatus(
        val acquirerID: List<String>,
        val isReachableFlag: Boolean? = null
) {
    companion object {
        /**
         * A null source gives null rather than an empty status. Otherwise both fields are taken
         * straight from it, and the flag may stay null.
         */
        fun fromRTRHostStatus(from: RTRHostStatus?): RetailerHostStatus? =
                from?.let {
                    RetailerHostStatus(
                            acquirerID = it.acquirerID,
                            isReachableFlag = it.isReachableFlag
                    )
                }
    }
}
