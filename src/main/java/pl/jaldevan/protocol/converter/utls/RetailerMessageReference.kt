/*
 * Builds a local message reference from the retailer API one; a null source gives an object whose
 * fields are all null.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRMessageCategoryTransformer
import pl.jaldevan.nexo.retailerapi.RTRMessageReference

data class RetailerMessageReference(
    val messageCategory: String? = null,
    val serviceId: String? = null,
    val deviceId: String? = null,
    val saleId: String? = null,
    val poiId: String? = null
) {

    companion object {
        fun fromRTRMessageReference(from: RTRMessageReference?): RetailerMessageReference {
            // The category is written to text by the transformer, which is handed null when the
            // source is null, and an empty result is stored as null rather than as an empty
            // string.
            return RetailerMessageReference(
                messageCategory = RTRMessageCategoryTransformer().write(from?.messageCategory)
                    .ifEmpty { null },
                serviceId = from?.serviceId,
                deviceId = from?.deviceId,
                saleId = from?.saleId,
                poiId = from?.poiId
            )
        }
    }

}
