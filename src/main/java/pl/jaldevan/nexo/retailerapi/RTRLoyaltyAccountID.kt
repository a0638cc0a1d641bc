package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "LoyaltyAccountID")
data class RTRLoyaltyAccountID(
    @SerializedName("EntryMode")
    @field:Attribute(name = "EntryMode", required = true)
    @param:Attribute(name = "EntryMode", required = true)
    val entryMode: RTREntryMode,

    @SerializedName("IdentificationType")
    @field:Attribute(name = "IdentificationType", required = true)
    @param:Attribute(name = "IdentificationType", required = true)
    val identificationType: RTRIdentificationType,

    @SerializedName("LoyaltyID")
    @field:Text(required = true)
    @param:Text(required = true)
    val loyaltyId: String,

    @SerializedName("IdentificationSupport")
    @field:Attribute(name = "IdentificationSupport", required = false)
    @param:Attribute(name = "IdentificationSupport", required = false)
    val identificationSupport: RTRIdentificationSupport? = null
)
