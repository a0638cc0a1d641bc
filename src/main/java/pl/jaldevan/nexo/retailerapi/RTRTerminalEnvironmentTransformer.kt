/*
 * Converts RTRTerminalEnvironment to and from its XML text by wire value; unmatched text reads as
 * null, and a null constant writes an empty string.
 */
package pl.jaldevan.nexo.retailerapi

import org.simpleframework.xml.transform.Transform

@Suppress("unused")
class RTRTerminalEnvironmentTransformer: Transform<RTRTerminalEnvironment> {
    override fun read(value: String?): RTRTerminalEnvironment? = RTRTerminalEnvironment.values().find { it.value == value }
    override fun write(value: RTRTerminalEnvironment?): String = value?.value ?: value?.name ?: ""
}
