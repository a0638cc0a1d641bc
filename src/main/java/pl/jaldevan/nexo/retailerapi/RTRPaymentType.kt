package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRPaymentType(val value: String) {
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
    PAIDOUT("PaidOut")
}
