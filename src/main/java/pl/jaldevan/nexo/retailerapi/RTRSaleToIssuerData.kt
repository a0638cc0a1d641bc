/*
 * Carries the optional statement references meant for the issuer, mapped to JSON through Gson and
 * to the SaleToIssuerData XML element.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * When no references are given, the list stays null rather than empty.
 */
@Root(name = "SaleToIssuerData")
data class RTRSaleToIssuerData(
    @field:SerializedName("StatementReference")
    @field:Attribute(name = "StatementReference", required = false)
    @param:Attribute(name = "StatementReference", required = false)
    val statementReference: List<String>? = null
)
