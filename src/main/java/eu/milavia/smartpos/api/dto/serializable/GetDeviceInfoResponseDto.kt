/*
 * Holds device and merchant details from GetDeviceInfo as an immutable Serializable value; alias,
 * mode and serial number are required, while dates, merchant, address and lists may be null.
 */
package eu.milavia.smartpos.api.dto.serializable

import androidx.annotation.Keep
import eu.milavia.smartpos.api.data_types.currency.TypeCurrency
import java.io.Serializable
import java.util.Date

/**
 * DTO for the GetDeviceInfo response.
 */
data class GetDeviceInfoResponseDto(
    val alias: String,
    val applicationMode: String,
    val deviceSerialNo: String,
    val lastEOD: Date?,
    val scheduledEOD: Date?,
    val merchantName: String?,
    val merchantRegNum: String?,
    val shopName: String?,
    val address: String?,
    val city: String?,
    val availableOperations: List<String>?,
    val availableCurrencies: List<TypeCurrency>?
) : Serializable {
    companion object {
        /**
         * Serializing an instance succeeds only when every listed TypeCurrency is itself
         * serializable.
         */
        @Keep
        private const val serialVersionUID: Long = 0L
    }
}
