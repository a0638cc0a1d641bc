/*
 * Lists payment types, each with a text value, and maps them to and from RTRPaymentType by
 * constant name.
 */
package pl.jaldevan.retailer.message.payment

import pl.jaldevan.nexo.retailerapi.RTRPaymentType

enum class PaymentType(val value: String) {

    NORMAL("Normal"),

    REFUND("Refund"),

    ONETIMERESERVATION("OneTimeReservation"),

    FIRSTRESERVATION("FirstReservation"),

    UPDATERESERVATION("UpdateReservation"),

    COMPLETION("Completion"),

    TOKENONLY("TokenOnly"),

    CASHADVANCE("CashAdvance"),

    CASHDEPOSIT("CashDeposit"),

    RECURRING("Recurring"),

    INSTALMENT("Instalment"),

    ISSUERINSTALMENT("IssuerInstalment"),

    PAIDOUT("PaidOut");

    /**
     * Matching uses the Kotlin constant name, not value, so RTRPaymentType needs a constant of the
     * same name or valueOf throws IllegalArgumentException.
     */
    fun toRTRPaymentType(): RTRPaymentType {
        return RTRPaymentType.valueOf(name)
    }

    companion object {
        /**
         * The same name rule applies in reverse.
         */
        fun fromRTRPaymentType(retailerPaymentType: RTRPaymentType): PaymentType {
            return PaymentType.valueOf(retailerPaymentType.name)
        }
    }
}
