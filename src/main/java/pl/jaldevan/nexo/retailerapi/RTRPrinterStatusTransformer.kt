/*
 * Simple XML Transform for RTRPrinterStatus constants.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

class RTRPrinterStatusTransformer: Transform<RTRPrinterStatus> {
    override fun write(value: RTRPrinterStatus?): String {
        // Writes value, else the enum name, else empty text when the constant itself is null.
        return value?.value ?: value?.name ?: ""
    }

    override fun read(value: String?): RTRPrinterStatus? {
        return RTRPrinterStatus.values().firstOrNull { it.value == value }
    }
}
