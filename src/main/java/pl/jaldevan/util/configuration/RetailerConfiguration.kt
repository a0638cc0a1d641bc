/*
 * Holds retailer identification settings; saleID alone has no default, so every construction must
 * supply it.
 */
package pl.jaldevan.util.configuration

data class RetailerConfiguration(
        val poiID: String = "PayOnSite",
        val saleID: String,
        val operatorLanguage: String = "PL",
        val softwareVersion: String = "0.0.2",
        val providerID: String = "AcmeProvider",
        val applicationName: String = "App2AppSDK"
)
