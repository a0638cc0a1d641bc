/*
 * Converts menu entries between a list of plain strings and `RTRMenuEntry` output texts.
 */
package pl.jaldevan.transport.domain.request.display

import pl.jaldevan.nexo.retailerapi.RTRMenuEntry
import pl.jaldevan.nexo.retailerapi.RTROutputFormat
import pl.jaldevan.nexo.retailerapi.RTROutputText

data class MenuEntry(val text: List<String>? = null) {

    companion object {
        /**
         * A null `outputText` gives a null `text`, not an empty list.
         */
        fun fromRTRMenuEntry(entry: RTRMenuEntry) = MenuEntry(entry.outputText?.map { it.text })
    }

    /**
     * The format is always `TEXT`, and a null `text` gives a null `outputText`.
     */
    fun toRTRMenuEntry() = RTRMenuEntry(RTROutputFormat.TEXT, outputText = text?.map { RTROutputText(it) })
}
