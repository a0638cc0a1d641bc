/*
 * Writes RTRInstalmentType as its value, falling back to name or an empty string; read finds the
 * constant whose value exactly equals the text, otherwise returning null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRInstalmentTypeTransformer : Transform<RTRInstalmentType> {
    override fun write(value: RTRInstalmentType?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRInstalmentType? = RTRInstalmentType.values().find { it.value == value }
}
