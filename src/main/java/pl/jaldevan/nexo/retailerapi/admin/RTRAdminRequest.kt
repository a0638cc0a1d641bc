/*
 * AdminRequest root with one optional ServiceIdentification string, named the same in XML and
 * JSON. If it is left out, it is null.
 */
package pl.jaldevan.nexo.retailerapi.admin

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "AdminRequest")
data class RTRAdminRequest(

    @field:Element(name = "ServiceIdentification", required = false)
    @param:Element(name = "ServiceIdentification", required = false)
    @SerializedName("ServiceIdentification")
    val serviceIdentification: String? = null
)
