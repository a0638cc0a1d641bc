package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRGenericProfile(val value: String) {
    BASIC("Basic"),
    STANDARD("Standard"),
    EXTENDED("Extended")
}
