/*
 * Builds the local sale-software record from the first entry of a retailer-API list.
 */
package pl.jaldevan.transport.converter.utls

import pl.jaldevan.nexo.retailerapi.RTRSaleSoftware

data class RetailerSaleSoftware(
    val providerIdentification: String,
    val applicationName: String,
    val softwareVersion: String
) {
    companion object {
        /**
         * Only the first element is read and any later ones are ignored; an empty list makes
         * first() throw NoSuchElementException.
         */
        fun fromRTRSaleSoftware(from: List<RTRSaleSoftware>): RetailerSaleSoftware {
            return RetailerSaleSoftware(
                providerIdentification = from.first().providerIdentification,
                applicationName = from.first().applicationName,
                softwareVersion = from.first().softwareVersion
            )
        }
    }
}
