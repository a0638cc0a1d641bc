package pl.jaldevan.nexo.retailerapi.intermediate

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRIntermediateReferenceID(val value: String) {
    MESSAGEREF("MessageRef"),
    TEXT("Text")
}
