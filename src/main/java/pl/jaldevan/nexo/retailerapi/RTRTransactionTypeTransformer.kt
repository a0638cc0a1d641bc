/*
 * Maps RTRTransactionType to XML text via each constant's value, returning null for unmatched text
 * and an empty string when writing null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

@Suppress("unused")
class RTRTransactionTypeTransformer: Transform<RTRTransactionType> {
    override fun read(value: String?): RTRTransactionType? = RTRTransactionType.values().find { it.value == value }
    override fun write(value: RTRTransactionType?): String = value?.value ?: value?.name ?: ""
}
