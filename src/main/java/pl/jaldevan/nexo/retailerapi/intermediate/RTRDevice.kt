package pl.jaldevan.nexo.retailerapi.intermediate

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRDevice(val value: String) {
    CASHIERDISPLAY("CashierDisplay"),
    CUSTOMERDISPLAY("CustomerDisplay"),
    CASHIERINPUT("CashierInput"),
    CUSTOMERINPUT("CustomerInput")
}
