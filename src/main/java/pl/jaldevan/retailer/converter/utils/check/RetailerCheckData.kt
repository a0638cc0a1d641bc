package pl.jaldevan.retailer.converter.utils.check

import pl.jaldevan.nexo.retailerapi.RTRCheckData
import pl.jaldevan.nexo.retailerapi.RTRTrackData

/**
 * Class containing check data information returned in the POI response
 */
data class RetailerCheckData(
    /**
     * Card track data
     * Note: currently the array contains only one element
     */
    val trackData: RetailerCheckTrackData? = null,
    /**
     * The check card number
     * Note: currently the array contains only one element
     */
    val checkCardNumber: String? = null
) {
    companion object {
        /**
         * Only the first track and first card number are kept, and null or empty lists give null
         * fields.
         */
        internal fun fromRTRCheckData(from: RTRCheckData): RetailerCheckData {
            return RetailerCheckData(
                from.trackData?.firstOrNull()?.let { RetailerCheckTrackData(it.trackValue) },
                from.checkCardNumber?.firstOrNull()
            )
        }

        /**
         * Each present field becomes a one-element list and absent fields stay null.
         */
        internal fun toRTRCheckData(from: RetailerCheckData): RTRCheckData {
            return RTRCheckData(
                trackData = from.trackData?.let { listOf(RTRTrackData(it.trackValue)) },
                checkCardNumber = from.checkCardNumber?.let { listOf(it) },
            )
        }
    }
}
