package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRIdentificationSupport(val value: String) {
    NOCARD("NoCard"),
    LOYALTYCARD("LoyaltyCard"),
    HYBRIDCARD("HybridCard"),
    LINKEDCARD("LinkedCard")
}
