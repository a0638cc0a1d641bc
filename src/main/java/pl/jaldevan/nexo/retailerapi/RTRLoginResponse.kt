/*
 * Models the login reply for JSON and a LoginResponse XML element, where both the result and the
 * system data are optional.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Both properties may be null after reading, even from an empty element, so check them before use.
 */
@Root(name = "LoginResponse")
data class RTRLoginResponse(
    @SerializedName("Response")
    @field:Element(name = "Response", required = false)
    @param:Element(name = "Response", required = false)
    val response: RTRResponse? = null,
    @SerializedName("POISystemData")
    @field:Element(name = "POISystemData", required = false)
    @param:Element(name = "POISystemData", required = false)
    val poiSystemData: RTRPOISystemData? = null,
)
