/*
 * Copies action, timeout and serviceId from an AdminRequestExtension into a Kotlin data class; a
 * null input gives a null result.
 */
package pl.jaldevan.protocol.converter.utls

import pl.jaldevan.nexo.retailerapi.admin.AdminRequestExtension

data class RetailerAdminExtension(
  val action: String,
  val timeout: Int? = null,
  val serviceId: String? = null
) {
   companion object {
      fun fromAdminRequestExtension(from: AdminRequestExtension?): RetailerAdminExtension? {
         return from?.let { RetailerAdminExtension(from.action, from.timeout, from.serviceId) }
      }
   }
}
