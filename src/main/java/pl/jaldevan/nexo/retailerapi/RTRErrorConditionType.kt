package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRErrorConditionType(val value: String) {
    ABORTED("Aborted"),
    BUSY("Busy"),
    CANCEL("Cancel"),
    DEVICEOUT("DeviceOut"),
    INSERTEDCARD("InsertedCard"),
    INPROGRESS("InProgress"),
    LOGGEDOUT("LoggedOut"),
    MESSAGEFORMAT("MessageFormat"),
    NOTALLOWED("NotAllowed"),
    NOTFOUND("NotFound"),
    PAYMENTRESTRICTION("PaymentRestriction"),
    REFUSAL("Refusal"),
    UNAVAILABLEDEVICE("UnavailableDevice"),
    UNAVAILABLESERVICE("UnavailableService"),
    INVALIDCARD("InvalidCard"),
    UNREACHABLEHOST("UnreachableHost"),
    WRONGPIN("WrongPIN")
}
