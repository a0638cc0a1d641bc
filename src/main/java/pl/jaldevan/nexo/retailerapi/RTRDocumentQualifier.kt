package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRDocumentQualifier(val value: String) {
    SALERECEIPT("SaleReceipt"),
    CASHIERRECEIPT("CashierReceipt"),
    CUSTOMERRECEIPT("CustomerReceipt"),
    DOCUMENT("Document"),
    VOUCHER("Voucher"),
    JOURNAL("Journal")
}
