/*
 * Lists the stored value account types, each paired with its wire text.
 */
package pl.jaldevan.nexo.retailerapi

enum class RTRStoredValueAccountType(val value: String) {
    GIFTCARD("GiftCard"),
    OTHER("Other"),
    PHONECARD("PhoneCard")
}
