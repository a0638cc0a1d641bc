/*
 * Describes the sale application named in a message, read and written as JSON through Gson and as
 * XML through Simple XML under the same property names. The first three values are mandatory XML
 * attributes; the other values may be absent and default to null. ComponentType is the only value
 * carried as a nested child element rather than an attribute.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Each property is annotated on both the field and the constructor parameter with matching names.
 * This lets Simple XML build this immutable class through its constructor, while Gson reads and
 * writes the fields directly.
 */
data class RTRSaleSoftware(
    @field:SerializedName("ProviderIdentification")
    @field:Attribute(name = "ProviderIdentification", required = true)
    @param:Attribute(name = "ProviderIdentification", required = true)
    val providerIdentification: String,

    @field:SerializedName("ApplicationName")
    @field:Attribute(name = "ApplicationName", required = true)
    @param:Attribute(name = "ApplicationName", required = true)
    val applicationName: String,

    @field:SerializedName("SoftwareVersion")
    @field:Attribute(name = "SoftwareVersion", required = true)
    @param:Attribute(name = "SoftwareVersion", required = true)
    val softwareVersion: String,

    @field:SerializedName("ManufacturerID")
    @field:Attribute(name = "ManufacturerID", required = false)
    @param:Attribute(name = "ManufacturerID", required = false)
    val manufacturerID: String? = null,

    @field:SerializedName("CertificationCode")
    @field:Attribute(name = "CertificationCode", required = false)
    @param:Attribute(name = "CertificationCode", required = false)
    val certificationCode: String? = null,

    @field:SerializedName("ComponentDescription")
    @field:Attribute(name = "ComponentDescription", required = false)
    @param:Attribute(name = "ComponentDescription", required = false)
    val componentDescription: String? = null,

    @field:SerializedName("ComponentType")
    @field:Element(name = "ComponentType", required = false)
    @param:Element(name = "ComponentType", required = false)
    val componentType: RTRComponentType? = null
)
