package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRCharacterWidth(val value: String) {
    SINGLEWIDTH("SingleWidth"),
    DOUBLEWIDTH("DoubleWidth")
}
