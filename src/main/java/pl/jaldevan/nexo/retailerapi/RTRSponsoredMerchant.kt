package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "SponsoredMerchant")
data class RTRSponsoredMerchant(
    @SerializedName("CommonName")
    @field:Attribute(name = "CommonName", required = true)
    @param:Attribute(name = "CommonName", required = true)
    val commonName: String,

    @SerializedName("CountryCode")
    @field:Attribute(name = "CountryCode", required = true)
    @param:Attribute(name = "CountryCode", required = true)
    val countryCode: String,

    @SerializedName("MerchantCategoryCode")
    @field:Attribute(name = "MerchantCategoryCode", required = true)
    @param:Attribute(name = "MerchantCategoryCode", required = true)
    val merchantCategoryCode: String,

    @SerializedName("RegisteredIdentifier")
    @field:Attribute(name = "RegisteredIdentifier", required = true)
    @param:Attribute(name = "RegisteredIdentifier", required = true)
    val registeredIdentifier: String,

    @SerializedName("MerchantAddress")
    @field:Attribute(name = "MerchantAddress", required = false)
    @param:Attribute(name = "MerchantAddress", required = false)
    val address: String? = null
)
