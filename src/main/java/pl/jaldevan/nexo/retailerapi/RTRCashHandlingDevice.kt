package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "CashHandlingDevice")
data class RTRCashHandlingDevice(
    @SerializedName("CashHandlingOKFlag")
    @field:Attribute(name = "CashHandlingOKFlag", required = true)
    @param:Attribute(name = "CashHandlingOKFlag", required = true)
    val cashHandlingOKFlag: Boolean,

    @SerializedName("Currency")
    @field:Attribute(name = "Currency", required = true)
    @param:Attribute(name = "Currency", required = true)
    val currency: String
)
