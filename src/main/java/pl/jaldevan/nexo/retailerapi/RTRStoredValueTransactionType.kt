/*
 * Lists the stored value transaction types, each carrying its exact wire string.
 */
package pl.jaldevan.nexo.retailerapi

@Suppress("unused")
enum class RTRStoredValueTransactionType(val value: String) {
    ACTIVATE("Activate"),

    DUPLICATE("Duplicate");

}
