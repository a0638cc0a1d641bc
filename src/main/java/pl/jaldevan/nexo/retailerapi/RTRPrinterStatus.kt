package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRPrinterStatus(val value: String) {
    OK("OK"),
    PAPERLOW("PaperLow"),
    NOPAPER("NoPaper"),
    PAPERJAM("PaperJam"),
    OUTOFORDER("OutOfOrder")
}
