package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRIdentificationType(val value: String) {
    PAN("PAN"),
    ISOTRACK2("ISOTrack2"),
    BARCODE("BarCode"),
    ACCOUNTNUMBER("AccountNumber"),
    PHONENUMBER("PhoneNumber")
}
