package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTREntryMode(val value: String) {
    RFID("RFID"),
    KEYED("Keyed"),
    MANUAL("Manual"),
    FILE("File"),
    SCANNED("Scanned"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    SYNCHRONOUSICC("SynchronousICC"),
    TAPPED("Tapped"),
    CONTACTLESS("Contactless"),
    MOBILE("Mobile")
}
