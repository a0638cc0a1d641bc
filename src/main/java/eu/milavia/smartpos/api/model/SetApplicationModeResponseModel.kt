package eu.milavia.smartpos.api.model

import eu.milavia.smartpos.api.dto.serializable.SetApplicationModeResponseDto

/**
 * Set application mode response model
 */
data class SetApplicationModeResponseModel internal constructor(
    /**
     * Application POS mode current state.
     */
    val mode: String,
) {
    /**
     * Constructor is internal, so response instances come from this factory; only the DTO's mode
     * is carried over.
     */
    companion object {
        /**
         * @suppress
         */
        internal fun createFromDto(dto: SetApplicationModeResponseDto) =
            SetApplicationModeResponseModel(dto.mode)
    }
}
