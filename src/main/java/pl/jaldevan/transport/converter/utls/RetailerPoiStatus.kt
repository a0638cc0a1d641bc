/*
 * Reduces an RTR POI status to its global status written as a string.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRGlobalStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRPoiStatus

internal data class RetailerPoiStatus(val globalStatus: String) {
    companion object {
        fun fromRTRPoiStatus(from: RTRPoiStatus?): RetailerPoiStatus? {
            if (from == null) {
                return null
            }

            // A fresh RTRGlobalStatusTransformer is created on each call, and its write output
            // becomes the stored string.
            return RetailerPoiStatus(globalStatus = RTRGlobalStatusTransformer().write(from.globalStatus))
        }
    }
}
