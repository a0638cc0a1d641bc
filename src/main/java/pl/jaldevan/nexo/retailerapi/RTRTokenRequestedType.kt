package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRTokenRequestedType(val value: String) {
    TRANSACTION("Transaction"),
    CUSTOMER("Customer")
}
