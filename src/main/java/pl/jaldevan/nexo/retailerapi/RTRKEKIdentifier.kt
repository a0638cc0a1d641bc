package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "KEKIdentifier")
data class RTRKEKIdentifier(
    @SerializedName("KeyIdentifier")
    @field:Attribute(name = "KeyIdentifier", required = true)
    @param:Attribute(name = "KeyIdentifier", required = true)
    val keyIdentifier: String,

    @SerializedName("KeyVersion")
    @field:Attribute(name = "KeyVersion", required = true)
    @param:Attribute(name = "KeyVersion", required = true)
    val keyVersion: String
)
