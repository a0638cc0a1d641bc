package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * \brief   KEK information of the recipient.
 */
@Root(name = "RTRRecipient")
data class RTRRecipient(
        @SerializedName("KEK")
        @field:Element(name = "KEK", required = true) @param:Element(name = "KEK", required = true)
        val kek: RTRKEK
)
