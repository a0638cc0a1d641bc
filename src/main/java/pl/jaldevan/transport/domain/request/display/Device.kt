/*
 * Maps each device constant to and from the same-named RTRDevice constant through valueOf on the
 * name, which throws IllegalArgumentException when no counterpart exists.
 */
package pl.jaldevan.transport.domain.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDevice

enum class Device {
    CASHIERDISPLAY,
    CUSTOMERDISPLAY,
    CASHIERINPUT,
    CUSTOMERINPUT;

    fun toRTRDevice(): RTRDevice {
        return RTRDevice.valueOf(this.name)
    }

    companion object {
        fun fromRTRDevice(device: RTRDevice): Device {
            return valueOf(device.name)
        }
    }
}
