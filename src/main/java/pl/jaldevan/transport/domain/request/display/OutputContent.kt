/*
 * Holds display text lines and menu entries, converting from RTROutputContent and back; the
 * reverse direction always produces TEXT format and carries only the text lines.
 */
package pl.jaldevan.transport.domain.request.display

import pl.jaldevan.nexo.retailerapi.RTROutputContent
import pl.jaldevan.nexo.retailerapi.RTROutputFormat
import pl.jaldevan.nexo.retailerapi.RTROutputText

data class OutputContent(
    val text: List<String>?,
    val menuEntry: List<MenuEntry>?,
) {
    companion object {
        fun fromRTROutputContent(output: RTROutputContent) = OutputContent(
            menuEntry = output.menuEntry?.map { MenuEntry.fromRTRMenuEntry(it) },
            text = output.outputText?.map { it.text }
        )

        /**
         * Gives the same result as the member toRTROutputContent, taking the instance as an
         * argument; menuEntry is not written.
         */
        fun toRTROutputContent(output: OutputContent) = RTROutputContent(
            outputFormat = RTROutputFormat.TEXT,
            outputText = output.text?.map{ RTROutputText(it) },
        )
    }

    fun toRTROutputContent() = RTROutputContent(
        outputFormat = RTROutputFormat.TEXT,
        outputText = text?.map{ RTROutputText(it) },
    )
}
