package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRSaleCapability(val value: String) {
    CASHIERSTATUS("CashierStatus"),
    CASHIERERROR("CashierError"),
    CASHIERDISPLAY("CashierDisplay"),
    POIREPLICATION("POIReplication"),
    CASHIERINPUT("CashierInput"),
    CUSTOMERASSISTANCE("CustomerAssistance"),
    CUSTOMERDISPLAY("CustomerDisplay"),
    CUSTOMERERROR("CustomerError"),
    CUSTOMERINPUT("CustomerInput"),
    PRINTERRECEIPT("PrinterReceipt"),
    PRINTERDOCUMENT("PrinterDocument"),
    PRINTERVOUCHER("PrinterVoucher"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    EMVCONTACTLESS("EMVContactless")
}
