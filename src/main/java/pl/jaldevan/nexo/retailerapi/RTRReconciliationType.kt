package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRReconciliationType(val value: String) {
    LOCAL_AND_HOST("AcquirerReconciliation"),
    LOCAL("SaleReconciliation")
}
