/*
 * Converts RTRDocumentQualifier to XML text by its value, falling back to its name, or an empty
 * string for null; read matches on value only, otherwise returning null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRDocumentQualifierTransformer : Transform<RTRDocumentQualifier> {
    override fun write(value: RTRDocumentQualifier?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRDocumentQualifier? = RTRDocumentQualifier.values().find { it.value == value }
}
