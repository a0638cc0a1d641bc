/*
 * Wraps a menu entry's text lines and converts them to and from RTRMenuEntry.
 */
package pl.jaldevan.retailer.message.request.display

import pl.jaldevan.nexo.retailerapi.RTRMenuEntry
import pl.jaldevan.nexo.retailerapi.RTROutputFormat
import pl.jaldevan.nexo.retailerapi.RTROutputText

data class MenuEntry (
  val text: List<String>? = null
) {

  /**
   * The format is fixed to TEXT; a null text list gives null outputText.
   */
  fun toRTRMenuEntry() = RTRMenuEntry(
      RTROutputFormat.TEXT,
    outputText = text?.map { RTROutputText(it) }
  )

  companion object {
    // Only outputText is read back into the entry.
    fun fromRTRMenuEntry(entry: RTRMenuEntry) = MenuEntry(
      text = entry.outputText?.map { it.text }
    )
  }
}
