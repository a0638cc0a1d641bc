/*
 * Carries the outcome of an admin action, plus optional merchant, terminal, location and serial
 * details, across the boundary with RTRAdminResponseExtensionData. Both converters copy all eight
 * fields one for one, so a round trip gives an equal value.
 */
package pl.jaldevan.retailer.message.response.admin

import pl.jaldevan.nexo.retailerapi.admin.RTRAdminResponseExtensionData

data class RetailerAdminResponseExtensionData(
    val action: String,
    val success: Boolean,
    val merchantID: String? = null,
    val terminalID: String? = null,
    val merchantName: String? = null,
    val location: String? = null,
    val serialNumber: String? = null,
    val errorMessage: String? = null,
) {
    /**
     * Arguments are positional, and six of them are nullable Strings, so a reordering would still
     * compile while swapping values.
     */
    fun toRTRAdminResponseExtensionData(): RTRAdminResponseExtensionData =
        RTRAdminResponseExtensionData(
            action, success, merchantID, terminalID, merchantName, location, serialNumber, errorMessage,
        )

    companion object {
        // Every field is copied verbatim, with nulls passed through unchanged.
        fun fromRTRAdminResponseExtensionData(
            from: RTRAdminResponseExtensionData,
        ): RetailerAdminResponseExtensionData =
            RetailerAdminResponseExtensionData(
                from.action,
                from.success,
                from.merchantID,
                from.terminalID,
                from.merchantName,
                from.location,
                from.serialNumber,
                from.errorMessage,
            )
    }
}
