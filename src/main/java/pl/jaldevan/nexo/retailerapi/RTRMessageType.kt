package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRMessageType(val value: String) {
    REQUEST("Request"),
    RESPONSE("Response"),
    NOTIFICATION("Notification")
}
