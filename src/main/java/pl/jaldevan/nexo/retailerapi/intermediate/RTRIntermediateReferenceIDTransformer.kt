package pl.jaldevan.nexo.retailerapi.intermediate

import org.simpleframework.xml.transform.Transform

/**
 * Converts a reference ID to and from its XML value
 */
internal class RTRIntermediateReferenceIDTransformer : Transform<RTRIntermediateReferenceID?> {

    override fun write(value: RTRIntermediateReferenceID?): String {
        return value?.value ?: value?.name ?: ""
    }

    /**
     * Exact, case-sensitive match; a name written by the fallback reads back as null.
     */
    override fun read(value: String?): RTRIntermediateReferenceID? {
        return RTRIntermediateReferenceID.values().firstOrNull { it.value == value }
    }
}
