/*
 * Converts between PaymentType and RTRPaymentType by constant name, so both enums need matching
 * names, and valueOf throws IllegalArgumentException for a name the target lacks.
 */
package pl.jaldevan.transport.domain.payment

import pl.jaldevan.nexo.retailerapi.RTRPaymentType

enum class PaymentType(val value: String) {

    NORMAL("Normal"),
    REFUND("Refund");

    companion object {
        fun fromRTRPaymentType(retailerPaymentType: RTRPaymentType): PaymentType {
            return PaymentType.valueOf(retailerPaymentType.name)
        }
    }

    fun toRTRPaymentType(): RTRPaymentType {
        return RTRPaymentType.valueOf(this.name)
    }
}
