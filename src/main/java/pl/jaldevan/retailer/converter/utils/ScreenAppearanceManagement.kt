/*
 * Converts between this class and Management, carrying only processingScreenVisibility.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.Management

/**
 * Class which describes the POI behaviour on screen change events
 */
data class ScreenAppearanceManagement (
    val processingScreenVisibility: Boolean? = null
) {
    /**
     * Gives null when visibility is unset, so no Management is built without a value.
     */
    fun toManagement(): Management? {
        return processingScreenVisibility?.let {
            Management(processingScreenVisibility = it)
        }
    }

    companion object {
        /**
         * Gives null rather than a default instance when visibility is absent.
         */
        fun fromManagement(management: Management): ScreenAppearanceManagement? =
            management.processingScreenVisibility?.let {
                ScreenAppearanceManagement(processingScreenVisibility = it)
            }
    }
}
