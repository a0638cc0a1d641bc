package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRCharacterHeight(val value: String) {
    SINGLEHEIGHT("SingleHeight"),
    DOUBLEHEIGHT("DoubleHeight"),
    HALFHEIGHT("HalfHeight")
}
