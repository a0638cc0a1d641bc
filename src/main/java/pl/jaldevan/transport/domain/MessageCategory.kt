/*
 * Mirrors RTRMessageCategory constant by constant. Both conversions call valueOf on the other
 * enum's name, so they throw IllegalArgumentException for a name that exists on only one side.
 */
package pl.jaldevan.transport.domain

import pl.jaldevan.nexo.retailerapi.RTRMessageCategory

enum class MessageCategory {
    ABORT, ADMIN, BALANCEINQUIRY, BATCH, CARDACQUISITION, CARDREADERAPDU, CARDREADERINIT,
    CARDREADERPOWEROFF, DIAGNOSIS, DISPLAY, ENABLESERVICE, EVENT, GETTOTALS, INPUT, INPUTUPDATE,
    LOGIN, LOGOUT, LOYALTY, PAYMENT, PIN, PRINT, RECONCILIATION, REVERSAL, SOUND, STOREDVALUE,
    TRANSACTION, TRANSACTIONSTATUS, TRANSMIT;

    companion object {
        fun fromRTRMessageCategory(category: RTRMessageCategory) = valueOf(category.name)
    }

    fun toRTRMessageCategory() = RTRMessageCategory.valueOf(name)

}
