/*
 * Simple XML Transform for RTRServiceProfile constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRServiceProfileTransformer: Transform<RTRServiceProfile> {

    override fun write(value: RTRServiceProfile?): String {
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRServiceProfile? {
        // Matches the value field only, so an enum name written by the fallback in write may not
        // read back.
        return RTRServiceProfile.values().firstOrNull() { it.value == value }
    }


}
