/*
 * Maps information qualifiers to and from RTRInfoQualify by constant name; a name missing on the
 * other side makes valueOf throw.
 */
package pl.jaldevan.retailer.message.request.display

import pl.jaldevan.nexo.retailerapi.intermediate.RTRInfoQualify

enum class InfoQualify {
  STATUS, ERROR, DISPLAY, SOUND, INPUT, POIREPLICATION, CUSTOMERASSISTANCE, RECEIPT, DOCUMENT, VOUCHER;

  fun toRTRInfoQuality() = RTRInfoQualify.valueOf(name)
  companion object {
    fun fromRTRInfoQuality(qualify: RTRInfoQualify) =
      valueOf(qualify.name)
  }
}
