package pl.jaldevan.util.domain.transactionStatus

/** Names an earlier message, e.g. the transaction whose status is asked. */
data class MessageReference(
    val messageCategory: String? = null,
    val serviceId: String? = null,
    val deviceId: String? = null,
    val saleId: String? = null,
    val poiId: String? = null,
)
