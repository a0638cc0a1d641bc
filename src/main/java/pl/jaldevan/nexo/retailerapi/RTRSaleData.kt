package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "SaleData")
data class RTRSaleData(
    @SerializedName("SaleTransactionID")
    @field:Element(name = "SaleTransactionID", required = true)
    @param:Element(name = "SaleTransactionID", required = true)
    val saleTransactionID: RTRSaleTransactionID,

    @SerializedName("SaleReferenceID")
    @field:Attribute(name = "SaleReferenceID", required = false)
    @param:Attribute(name = "SaleReferenceID", required = false)
    val saleReferenceID: String? = null,

    @SerializedName("OperatorID")
    @field:Attribute(name = "OperatorID", required = false)
    @param:Attribute(name = "OperatorID", required = false)
    val operatorId: String? = null,

    @SerializedName("OperatorLanguage")
    @field:Attribute(name = "OperatorLanguage", required = false)
    @param:Attribute(name = "OperatorLanguage", required = false)
    val operatorLanguage: String? = null,

    @SerializedName("TokenRequestedType")
    @field:Attribute(name = "TokenRequestedType", required = false)
    @param:Attribute(name = "TokenRequestedType", required = false)
    val tokenRequestedType: RTRTokenRequestedType? = null,

    @SerializedName("SponsoredMerchant")
    @field:Element(name = "SponsoredMerchant", required = false)
    @param:Element(name = "SponsoredMerchant", required = false)
    val sponsoredMerchant: RTRSponsoredMerchant? = null
)
