package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

/**
 * Converts RTROutputFormat constants to and from their text form, for use as a Simple XML
 * Transform.
 */
class RTROutputFormatTransformer : Transform<RTROutputFormat> {
    override fun write(poloInternalEnum: RTROutputFormat?): String {
        return poloInternalEnum?.value ?: poloInternalEnum?.name ?: ""
    }

    /**
     * Looks up by value alone, so text holding a constant's name rather than its value reads as
     * null.
     */
    override fun read(type: String?): RTROutputFormat? {
        return RTROutputFormat.values().firstOrNull { it.value == type }
    }
}
