/*
 * Writes RTRGlobalStatus by value, falling back to name, else an empty string; read matches text
 * against each constant's value and returns null on no match.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRGlobalStatusTransformer : Transform<RTRGlobalStatus> {
    override fun write(value: RTRGlobalStatus?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRGlobalStatus? = RTRGlobalStatus.values().find { it.value == value }
}
