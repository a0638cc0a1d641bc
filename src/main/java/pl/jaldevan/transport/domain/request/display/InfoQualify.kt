/*
 * Converts information qualifiers to and from RTRInfoQualify by constant name, so both enums must
 * keep matching names; a missing counterpart makes valueOf throw IllegalArgumentException.
 */
package pl.jaldevan.transport.domain.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualify

enum class InfoQualify {
    STATUS,
    ERROR,
    DISPLAY,
    SOUND,
    INPUT,
    POIREPLICATION,
    CUSTOMERASSISTANCE,
    RECEIPT,
    DOCUMENT,
    VOUCHER;

    fun toRTRInfoQuality(): RTRInfoQualify {
        return RTRInfoQualify.valueOf(this.name)
    }

    companion object {
        fun fromRTRInfoQuality(qualify: RTRInfoQualify): InfoQualify {
            return InfoQualify.valueOf(qualify.name)
        }
    } }
