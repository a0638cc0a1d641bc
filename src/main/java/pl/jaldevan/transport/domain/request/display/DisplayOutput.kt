/*
 * Converts a display request between this domain form and RTRDisplayOutput, handing each nested
 * field to its own type's converter and passing the optional scalar fields through unchanged.
 */
package pl.jaldevan.transport.domain.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDisplayOutput

data class DisplayOutput(
    val device: Device,
    val infoQualify: InfoQualify,
    val outputContent: OutputContent,
    val responseRequiredFlag: Boolean? = null,
    val minimumDisplayTime: Int? = null,
    val menuEntry: List<MenuEntry>?,
    val outputSignature: String? = null
) {
    companion object {
        /**
         * A null menu entry list stays null rather than becoming empty; the enum fields convert by
         * name and throw on values without a counterpart.
         */
        fun fromRTRDisplayOutput(display: RTRDisplayOutput) = DisplayOutput(
            device = Device.fromRTRDevice(display.device),
            infoQualify = InfoQualify.fromRTRInfoQuality(display.infoQualify),
            menuEntry = display.menuEntry?.map {
                MenuEntry.fromRTRMenuEntry(it)
            },
            outputContent = OutputContent.fromRTROutputContent(display.outputContent),
            minimumDisplayTime = display.minimumDisplayTime,
            outputSignature = display.outputSignature,
            responseRequiredFlag = display.responseRequiredFlag,
        )
    }

    /**
     * Arguments are positional, so their order must match the RTRDisplayOutput constructor
     * parameters.
     */
    fun toRTRDisplayOutput() = RTRDisplayOutput(
        device.toRTRDevice(),
        infoQualify.toRTRInfoQuality(),
        outputContent.toRTROutputContent(),
        responseRequiredFlag,
        minimumDisplayTime,
        menuEntry?.map { it.toRTRMenuEntry() },
        outputSignature,
    )

}
