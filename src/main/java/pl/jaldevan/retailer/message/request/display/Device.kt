/*
 * Converts device constants to and from RTRDevice by constant name; Enum.valueOf throws
 * IllegalArgumentException when a name has no match.
 */
package pl.jaldevan.retailer.message.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRDevice

enum class Device {
  CASHIERDISPLAY, CUSTOMERDISPLAY,
  CASHIERINPUT, CUSTOMERINPUT;

  fun toRTRDevice() = RTRDevice.valueOf(name)

  companion object {
    fun fromRTRDevice(device: RTRDevice) = valueOf(device.name)
  }
}
