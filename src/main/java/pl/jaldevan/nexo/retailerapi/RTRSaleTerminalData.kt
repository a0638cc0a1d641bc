/*
 * Holds the terminal details of a sale message, mapped to JSON through Gson and to the
 * SaleTerminalData XML element through Simple XML. Every value is optional and defaults to null.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Profiles are inlined, so each one appears as a repeated SaleProfile child directly under
 * SaleTerminalData, with no wrapping list element. TerminalEnvironment and TotalsGroupID are
 * written as attributes, while SaleCapabilities is a child element.
 */
@Root(name = "SaleTerminalData")
data class RTRSaleTerminalData(
    @field:SerializedName("SaleCapabilities")
    @field:Element(name = "SaleCapabilities", required = false)
    @param:Element(name = "SaleCapabilities", required = false)
    val saleCapabilities: String? = null,

    @field:SerializedName("SaleProfile")
    @field:ElementList(entry = "SaleProfile", inline = true, required = false)
    @param:ElementList(entry = "SaleProfile", inline = true, required = false)
    val saleProfile: List<RTRSaleProfile>? = null,

    @field:SerializedName("TerminalEnvironment")
    @field:Attribute(name = "TerminalEnvironment", required = false)
    @param:Attribute(name = "TerminalEnvironment", required = false)
    val terminalEnvironment: RTRTerminalEnvironment? = null,

    @field:SerializedName("TotalsGroupID")
    @field:Attribute(name = "TotalsGroupID", required = false)
    @param:Attribute(name = "TotalsGroupID", required = false)
    val totalsGroupId: String? = null
)
