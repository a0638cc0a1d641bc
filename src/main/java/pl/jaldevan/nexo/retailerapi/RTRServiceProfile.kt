package pl.jaldevan.nexo.retailerapi

/** Values as the XML writes them; the transformer reads and writes [value]. */
enum class RTRServiceProfile(val value: String) {
    SYNCHRO("Synchro"),
    BATCH("Batch"),
    ONETIMERES("OneTimeRes"),
    RESERVATION("Reservation"),
    LOYALTY("Loyalty"),
    STOREDVALUE("StoredValue"),
    PIN("PIN"),
    CARDREADER("CardReader"),
    SOUND("Sound"),
    COMMUNICATION("Communication")
}
