package pl.jaldevan.nexo.retailerapi.notification

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTREventToNotify(val value: String) {
    BEGINMAINTENANCE("BeginMaintenance"),
    ENDMAINTENANCE("EndMaintenance"),
    SHUTDOWN("Shutdown"),
    INITIALISED("Initialised"),
    OUTOFORDER("OutOfOrder"),
    COMPLETED("Completed"),
    ABORT("Abort"),
    SALEWAKEUP("SaleWakeUp"),
    SALEADMIN("SaleAdmin"),
    CUSTOMERLANGUAGE("CustomerLanguage"),
    KEYPRESSED("KeyPressed"),
    SECURITYALARM("SecurityAlarm"),
    STOPASSISTANCE("StopAssistance"),
    CARDINSERTED("CardInserted"),
    CARDREMOVED("CardRemoved"),
    REJECT("Reject")
}
