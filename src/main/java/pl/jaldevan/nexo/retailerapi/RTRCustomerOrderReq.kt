package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRCustomerOrderReq(val value: String) {
    OPEN("Open"),
    CLOSED("Closed"),
    BOTH("Both")
}
