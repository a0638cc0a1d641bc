package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRTransactionType(val value: String) {
    DEBIT("Debit"),
    CREDIT("Credit"),
    REVERSEDEBIT("ReverseDebit"),
    REVERSECREDIT("ReverseCredit"),
    ONETIMERESERVATION("OneTimeReservation"),
    COMPLETEDDEFFERED("CompletedDeffered"),
    FIRSTRESERVATION("FirstReservation"),
    UPDATERESERVATION("UpdateReservation"),
    COMPLETEDRESERVATION("CompletedReservation"),
    CASHADVANCE("CashAdvance"),
    ISSUERINSTALMENT("IssuerInstalment"),
    DECLINED("Declined"),
    FAILED("Failed"),
    AWARD("Award"),
    REVERSEAWARD("ReverseAward"),
    LOYALTY("Loyalty")
}
