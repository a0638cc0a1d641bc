package pl.jaldevan.nexo.retailerapi.intermediate

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRInfoQualify(val value: String) {
    STATUS("Status"),
    ERROR("Error"),
    DISPLAY("Display"),
    SOUND("Sound"),
    INPUT("Input"),
    POIREPLICATION("POIReplication"),
    CUSTOMERASSISTANCE("CustomerAssistance"),
    RECEIPT("Receipt"),
    DOCUMENT("Document"),
    VOUCHER("Voucher")
}
