package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRCheckTypeCode(val value: String) {
    PERSONAL("Personal"),
    COMPANY("Company")
}
