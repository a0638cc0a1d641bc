package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRPaymentInstrumentType(val value: String) {
    CARD("Card"),
    CHECK("Check"),
    MOBILE("Mobile"),
    STOREDVALUE("StoredValue"),
    CASH("Cash")
}
