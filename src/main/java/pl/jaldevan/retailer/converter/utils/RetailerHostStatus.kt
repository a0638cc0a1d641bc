package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.diagnosis.RTRHostStatus

/**
 * Information whether a host can be reached at the time of the initial check.
 *
 * This data class encapsulates the status of targets and their corresponding acquirer identifiers,
 * along with a flag indicating whether the target is reachable.
 *
 * @property acquirerID List of target identifiers available in the default security domain.
 * @property isReachableFlag Indicates whether the target can be reached at the time of the initial check.
 */
data class RetailerHostStatus(
    val acquirerID: List<String>,
    val isReachableFlag: Boolean? = null
) {

    companion object {
        /**
         * Maps a NEXO-compliant host status (RTRHostStatus)
         * to a Retailer host status.
         *
         * @param from An `RTRHostStatus` object that should be transformed.
         *             If null then null would be returned.
         *
         * @return mapped host status
         */
        fun fromRTRHostStatus(
            from: RTRHostStatus?
        ): RetailerHostStatus? {
            // A null input gives null, not an empty status. Inside run, acquirerID and
            // isReachableFlag are the RTRHostStatus properties, and a null isReachableFlag stays
            // null.
            return from?.run {
                RetailerHostStatus(acquirerID, isReachableFlag)
            }
        }
    }
}
