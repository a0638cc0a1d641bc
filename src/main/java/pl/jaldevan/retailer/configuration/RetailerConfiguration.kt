/*
 * Retailer identity and locale settings used as a ProtocolConfiguration; saleID is the only field
 * without a default.
 */
package pl.jaldevan.retailer.configuration

import pl.jaldevan.util.configuration.ProtocolConfiguration

data class RetailerConfiguration(
    val poiID: String = "PayOnSite",
    val saleID: String,
    val operatorLanguage: String = "PL",
    val softwareVersion: String = "1.2.2",
    val providerID: String = "ExampleProvider",
    val applicationName: String = "123456",
    val operatorId: String = "App2AppOperator",
) : ProtocolConfiguration
