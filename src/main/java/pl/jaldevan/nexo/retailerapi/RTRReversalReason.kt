package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRReversalReason(val value: String) {
    CUSTCANCEL("CustCancel"),
    MERCHANTCANCEL("MerchantCancel"),
    MALFUNCTION("Malfunction"),
    UNABLE2COMPL("Unable2Compl")
}
