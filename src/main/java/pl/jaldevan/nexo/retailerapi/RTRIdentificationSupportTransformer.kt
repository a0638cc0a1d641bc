/*
 * Converts RTRIdentificationSupport to text using value, then name, then an empty string for null;
 * read selects the constant by exact value match, otherwise returning null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRIdentificationSupportTransformer : Transform<RTRIdentificationSupport> {
    override fun write(value: RTRIdentificationSupport?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRIdentificationSupport? = RTRIdentificationSupport.values().find { it.value == value }
}
