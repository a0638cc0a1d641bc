/*
 * Maps a device-information response DTO into a model of twelve properties through a companion
 * factory, assigning each DTO field to the same-named property without transformation; only alias,
 * applicationMode and deviceSerialNo are non-null.
 */
package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.data_types.currency.TypeCurrency
import eu.milavia.smartpos.api.dto.serializable.GetDeviceInfoResponseDto

import java.util.Date

/**
 * Unlike FiscalizeResponseModel, the constructor is public, so instances can also be built
 * directly without a DTO.
 */
data class GetDeviceInfoResponseModel(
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
) {
    companion object {
        /**
         * A null end-of-day date or a null operation or currency list passes through as null
         * rather than being replaced by a default.
         */
        fun createFromDto(dto: GetDeviceInfoResponseDto) = GetDeviceInfoResponseModel(
            alias = dto.alias,
            applicationMode = dto.applicationMode,
            deviceSerialNo = dto.deviceSerialNo,
            lastEOD = dto.lastEOD,
            scheduledEOD = dto.scheduledEOD,
            merchantName = dto.merchantName,
            merchantRegNum = dto.merchantRegNum,
            shopName = dto.shopName,
            address = dto.address,
            city = dto.city,
            availableOperations = dto.availableOperations,
            availableCurrencies = dto.availableCurrencies
        )
    }
}
