/*
 * Holds one display or input request and converts it to and from RTRDisplayOutput. Each nested
 * field goes through its own enum or class converter, while the optional scalars pass through
 * unchanged.
 */
package pl.jaldevan.retailer.message.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayOutput

data class DisplayOutput(
  val device: Device,
  val infoQualify: InfoQualify,
  val outputContent: OutputContent,
  val responseRequiredFlag: Boolean? = null,
  val minimumDisplayTime: Int? = null,
  val menuEntry: List<MenuEntry>?,
  val outputSignature: String? = null
)  {

  /**
   * A null menuEntry stays null. Otherwise each entry is converted in order, so an empty list maps
   * to an empty list.
   */
  fun toRTRDisplayOutput() = RTRDisplayOutput(
    device = device.toRTRDevice(),
    infoQualify = infoQualify.toRTRInfoQuality(),
    outputContent = outputContent.toRTROutputContent(),
    responseRequiredFlag = responseRequiredFlag,
    minimumDisplayTime = minimumDisplayTime,
    menuEntry = menuEntry?.map { it.toRTRMenuEntry() },
    outputSignature = outputSignature
  )

  companion object {
    // Named arguments let this order differ from the constructor's. menuEntry has no default, so
    // it must always be passed, even as null.
    fun fromRTRDisplayOutput(display: RTRDisplayOutput) = DisplayOutput(
      device = Device.fromRTRDevice(display.device),
      infoQualify = InfoQualify.fromRTRInfoQuality(display.infoQualify),
      menuEntry = display.menuEntry?.map { MenuEntry.fromRTRMenuEntry(it) },
      outputContent = OutputContent.fromRTROutputContent(display.outputContent),
      minimumDisplayTime = display.minimumDisplayTime,
      outputSignature = display.outputSignature,
      responseRequiredFlag = display.responseRequiredFlag
    )
  }
}
