/*
 * XML transform for the transaction type attribute: reading finds the constant whose wire value
 * equals the text, or returns null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

@Suppress("unused")
class RTRStoredValueTransactionTypeTransformer: Transform<RTRStoredValueTransactionType> {
    override fun read(value: String?): RTRStoredValueTransactionType? = RTRStoredValueTransactionType.values().find { it.value == value }
    /**
     * A null type is written as an empty string, which read turns back into null.
     */
    override fun write(value: RTRStoredValueTransactionType?): String = value?.value ?: value?.name ?: ""
}
