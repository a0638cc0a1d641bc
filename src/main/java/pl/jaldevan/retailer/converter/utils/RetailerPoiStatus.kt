/*
 * Wraps the global status of an RTR POI status in a retailer-side data class, storing it as the
 * string that RTRGlobalStatusTransformer writes for it.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRGlobalStatusTransformer
import pl.jaldevan.nexo.retailerapi.RTRPoiStatus

data class RetailerPoiStatus(val globalStatus: String) {
    companion object {
        fun fromRTRPoiStatus(from: RTRPoiStatus?): RetailerPoiStatus? {
            // A null input returns null and no transformer is built.
            return from?.run {
                val transformer = RTRGlobalStatusTransformer()
                RetailerPoiStatus(transformer.write(globalStatus))
            }
        }
    }
}
