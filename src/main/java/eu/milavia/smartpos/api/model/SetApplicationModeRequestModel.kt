package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.SetApplicationModeRequestDto

/**
 * Set application mode request model
 */
data class SetApplicationModeRequestModel(
    /**
     * Application POS mode to be set
     */
    val mode: String,

    /**
     * API key required to change mode of payment terminal
     */
    val apiKey: String
) {
    /**
     * @suppress
     */
    internal fun createDto() = SetApplicationModeRequestDto(mode, apiKey)
}
