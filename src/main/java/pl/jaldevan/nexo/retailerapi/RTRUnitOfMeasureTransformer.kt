/*
 * Reads RTRUnitOfMeasure from XML text by exact value match, yielding null when nothing matches,
 * and writes a null unit as an empty string.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

@Suppress("unused")
class RTRUnitOfMeasureTransformer: Transform<RTRUnitOfMeasure> {
    override fun read(value: String?): RTRUnitOfMeasure? = RTRUnitOfMeasure.values().find { it.value == value }
    override fun write(value: RTRUnitOfMeasure?): String = value?.value ?: value?.name ?: ""
}
