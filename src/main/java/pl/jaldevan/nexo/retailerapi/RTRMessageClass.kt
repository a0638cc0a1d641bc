package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRMessageClass(val value: String) {
    SERVICE("Service"),
    DEVICE("Device"),
    EVENT("Event")
}
