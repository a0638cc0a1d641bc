package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

/**
 * Converts RTRMessageType constants to and from their text form, for use as a Simple XML
 * Transform.
 */
class RTRMessageTypeTransformer : Transform<RTRMessageType> {
    override fun write(poloInternalEnum: RTRMessageType?): String {
        return poloInternalEnum?.value ?: poloInternalEnum?.name ?: ""
    }

    /**
     * Scans all constants in declaration order and keeps the first whose value equals the text.
     */
    override fun read(type: String?): RTRMessageType? {
        return RTRMessageType.values().firstOrNull { it.value == type }
    }
}
