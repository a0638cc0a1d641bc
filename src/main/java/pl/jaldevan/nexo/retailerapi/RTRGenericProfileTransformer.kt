/*
 * Serializes RTRGenericProfile by value, falling back to name or an empty string; read looks up
 * the constant whose value equals the text, returning null when none matches.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRGenericProfileTransformer : Transform<RTRGenericProfile> {
    override fun write(value: RTRGenericProfile?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRGenericProfile? = RTRGenericProfile.values().find { it.value == value }
}
