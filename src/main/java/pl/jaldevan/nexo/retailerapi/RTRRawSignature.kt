package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * \brief   Raw signature: size of the signature area and the captured points.
 */
data class RTRRawSignature(
        /**
         * \brief   Size of the signature area.
         */
        @SerializedName("AreaSize")
        @field:Element(
                name = "AreaSize",
                required = false
        ) @param:Element(
                name = "AreaSize",
                required = false
        )
        val areaSize: RTRCoordinates? = null,
        /**
         * \brief   Signature point.
         */
        @SerializedName("SignaturePoint")
        @field:ElementList(
                entry = "SignaturePoint",
                inline = true,
                required = false
        ) @param:ElementList(
                entry = "SignaturePoint",
                inline = true,
                required = false
        )
        val signaturePoint: List<RTRCoordinates>? = null
)
