/*
 * Carries output text plus optional menu entries and converts them to and from RTROutputContent,
 * with the format fixed to TEXT.
 */
package pl.jaldevan.retailer.message.request.display

import pl.jaldevan.nexo.retailerapi.RTROutputContent
import pl.jaldevan.nexo.retailerapi.RTROutputFormat
import pl.jaldevan.nexo.retailerapi.RTROutputText

data class OutputContent(
  val text: List<String>?,
  val menuEntry: List<MenuEntry>?
) {

  /**
   * menuEntry is not passed to RTROutputContent; only text is converted, and null stays null.
   */
  fun toRTROutputContent() = RTROutputContent(
    outputFormat = RTROutputFormat.TEXT,
    outputText = text?.map { RTROutputText(it) }
  )

  companion object {
    // Menu entries are read back through MenuEntry.fromRTRMenuEntry; null lists stay null.
    fun fromRTROutputContent(output: RTROutputContent) = OutputContent(
      menuEntry = output.menuEntry?.map { MenuEntry.fromRTRMenuEntry(it) },
      text = output.outputText?.map { it.text }
    )

    // Does the same conversion as the member toRTROutputContent, but takes the content as an
    // argument.
    fun toRTROutputContent(
      output: OutputContent
    ) = RTROutputContent(
      outputFormat = RTROutputFormat.TEXT,
      outputText = output.text?.map { RTROutputText(it) }
    )
  }
}
