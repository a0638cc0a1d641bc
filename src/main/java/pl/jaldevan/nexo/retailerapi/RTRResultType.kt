package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRResultType(val value: String) {
    SUCCESS("Success"),
    FAILURE("Failure"),
    PARTIAL("Partial")
}
