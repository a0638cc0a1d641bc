/*
 * Enumerates the identification support modes, each paired with its string value.
 */
package pl.jaldevan.retailer.converter.utils.loyalty

enum class RetailerIdentificationSupport(val value: String) {
    NOCARD("NoCard"),
    LOYALTYCARD("LoyaltyCard"),
    HYBRIDCARD("HybridCard"),
    LINKEDCARD("LinkedCard")
}
