package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "KeyEncryptionAlgorithm")
data class RTRKeyEncryptionAlgorithm(
    @SerializedName("Algorithm")
    @field:Attribute(name = "Algorithm", required = true)
    @param:Attribute(name = "Algorithm", required = true)
    val algorithm: String
)
