package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRLoyaltyUnit(val value: String) {
    POINT("Point"),
    MONETARY("Monetary")
}
