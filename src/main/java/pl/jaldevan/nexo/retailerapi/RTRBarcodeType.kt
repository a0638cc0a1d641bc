package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRBarcodeType(val value: String) {
    EAN8("EAN8"),
    EAN13("EAN13"),
    UPCA("UPCA"),
    CODE25("Code25"),
    CODE128("Code128"),
    PDF417("PDF417"),
    QRCODE("QRCode")
}
