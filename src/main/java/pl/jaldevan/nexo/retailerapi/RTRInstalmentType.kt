package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRInstalmentType(val value: String) {
    DEFERREDINSTALMENTS("DeferredInstalments"),
    EQUALINSTALMENTS("EqualInstalments"),
    INEQUALINSTALMENTS("InequalInstalments")
}
