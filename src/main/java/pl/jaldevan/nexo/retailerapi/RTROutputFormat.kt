package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTROutputFormat(val value: String) {
    MESSAGEREF("MessageRef"),
    TEXT("Text"),
    XHTML("XHTML"),
    BARCODE("BarCode")
}
