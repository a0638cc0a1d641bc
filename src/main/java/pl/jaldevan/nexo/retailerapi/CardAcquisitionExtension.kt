/*
 * Maps a "Response" element, read by Simple XML or by Gson, to a required loyalty error flag plus
 * an optional description that stays null when absent.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Matching field and constructor-parameter annotations let Simple XML build this immutable class
 * through its constructor, with the same names and required settings on both.
 */
@Root(name = "Response")
data class CardAcquisitionExtension(
    @field:Element(name = "LoyaltyErrorFlag", required = true)
    @param:Element(name = "LoyaltyErrorFlag", required = true)
    @SerializedName("LoyaltyErrorFlag")
    val loyaltyErrorFlag: Boolean,

    @field:Element(name = "Description", required = false)
    @param:Element(name = "Description", required = false)
    @SerializedName("Description")
    val description: String? = null
)
