/*
 * Holds a sale profile's optional service profiles text and generic profile, mapped for both JSON
 * and XML.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Both values default to null, so an empty profile is valid. Service profiles maps to a child
 * element and generic profile to an attribute.
 */
data class RTRSaleProfile(
    @SerializedName("ServiceProfiles")
    @field:Element(name = "ServiceProfiles", required = false)
    @param:Element(name = "ServiceProfiles", required = false) val serviceProfiles: String? = null,
    @SerializedName("GenericProfile")
    @field:Attribute(name = "GenericProfile", required = false)
    @param:Attribute(name = "GenericProfile", required = false) val genericProfile: RTRGenericProfile? = null
)
