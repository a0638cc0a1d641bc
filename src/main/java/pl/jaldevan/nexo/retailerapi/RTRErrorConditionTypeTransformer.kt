/*
 * Maps RTRErrorConditionType to XML text through its value, falling back to name, or an empty
 * string for null; read finds the constant by value, otherwise yielding null.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRErrorConditionTypeTransformer : Transform<RTRErrorConditionType> {
    override fun write(value: RTRErrorConditionType?): String = value?.value ?: value?.name ?: ""

    override fun read(value: String?): RTRErrorConditionType? = RTRErrorConditionType.values().find { it.value == value }
}
