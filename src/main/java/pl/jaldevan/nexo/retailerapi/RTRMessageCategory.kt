package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRMessageCategory(val value: String) {
    ABORT("Abort"),
    ADMIN("Admin"),
    BALANCEINQUIRY("BalanceInquiry"),
    BATCH("Batch"),
    CARDACQUISITION("CardAcquisition"),
    CARDREADERAPDU("CardReaderAPDU"),
    CARDREADERINIT("CardReaderInit"),
    CARDREADERPOWEROFF("CardReaderPowerOff"),
    DIAGNOSIS("Diagnosis"),
    DISPLAY("Display"),
    ENABLESERVICE("EnableService"),
    EVENT("Event"),
    GETTOTALS("GetTotals"),
    INPUT("Input"),
    INPUTUPDATE("InputUpdate"),
    LOGIN("Login"),
    LOGOUT("Logout"),
    LOYALTY("Loyalty"),
    PAYMENT("Payment"),
    PIN("PIN"),
    PRINT("Print"),
    RECONCILIATION("Reconciliation"),
    REVERSAL("Reversal"),
    SOUND("Sound"),
    STOREDVALUE("StoredValue"),
    TRANSACTION("Transaction"),
    TRANSACTIONSTATUS("TransactionStatus"),
    TRANSMIT("Transmit")
}
