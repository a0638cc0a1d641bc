/*
 * Lists the message categories and converts them to and from RTRMessageCategory by matching
 * constant names exactly.
 */
package pl.jaldevan.retailer.message

import pl.jaldevan.nexo.retailerapi.RTRMessageCategory

enum class MessageCategory {
    ABORT,
    ADMIN,
    BALANCEINQUIRY,
    BATCH,
    CARDACQUISITION,
    CARDREADERAPDU,
    CARDREADERINIT,
    CARDREADERPOWEROFF,
    DIAGNOSIS,
    DISPLAY,
    ENABLESERVICE,
    EVENT,
    GETTOTALS,
    INPUT,
    INPUTUPDATE,
    LOGIN,
    LOGOUT,
    LOYALTY,
    PAYMENT,
    PIN,
    PRINT,
    RECONCILIATION,
    REVERSAL,
    SOUND,
    STOREDVALUE,
    TRANSACTION,
    TRANSACTIONSTATUS,
    TRANSMIT;

    /**
     * valueOf throws IllegalArgumentException when a name has no match, so both enums must keep
     * the same constant names; for example, TRANSACTIONSTATUS maps only to TRANSACTIONSTATUS.
     */
    fun toRTRMessageCategory(): RTRMessageCategory =
        RTRMessageCategory.valueOf(this.name)

    companion object {
        fun fromRTRMessageCategory(category: RTRMessageCategory): MessageCategory =
            MessageCategory.valueOf(category.name)
    }
}
