/*
 * Builds a local software description from the first entry of a nexo retailer API list.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.RTRSaleSoftware

data class RetailerSaleSoftware(
    val providerIdentification: String,
    val applicationName: String,
    val softwareVersion: String
) {

    companion object {

        /**
         * Later entries are ignored, and an empty list makes first() throw NoSuchElementException.
         */
        fun fromRTRSaleSoftware(from: List<RTRSaleSoftware>): RetailerSaleSoftware {
            return RetailerSaleSoftware(
                from.first().providerIdentification,
                from.first().applicationName,
                from.first().softwareVersion
            )
        }
    }
}
