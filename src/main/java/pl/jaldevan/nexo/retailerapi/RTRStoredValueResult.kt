/*
 * Describes one stored value result entry: amount, product code, currency and transaction type
 * travel as XML attributes, while the account status is a nested element. The amount stays a
 * String, so no number parsing or rounding happens when it is read.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Every member is optional; the transaction type attribute holds wire text such as Activate, which
 * differs from the constant name ACTIVATE, so it must be matched by value, as
 * RTRStoredValueTransactionTypeTransformer does.
 */
@Root(name = "StoredValueResult")
@Suppress("unused")
data class RTRStoredValueResult(
    @SerializedName(value = "ItemAmount")
    @field:Attribute(name = "ItemAmount", required = false) @param:Attribute(name = "ItemAmount", required = false)
    val itemAmount: String? = null,

    @SerializedName(value = "ProductCode")
    @field:Attribute(name = "ProductCode", required = false) @param:Attribute(name = "ProductCode", required = false)
    val productCode: String? = null,

    @SerializedName(value = "Currency")
    @field:Attribute(name = "Currency", required = false) @param:Attribute(name = "Currency", required = false)
    val currency: String? = null,

    @SerializedName(value = "StoredValueTransactionType")
    @field:Attribute(name = "StoredValueTransactionType", required = false) @param:Attribute(name = "StoredValueTransactionType", required = false)
    val storedValueTransactionType: RTRStoredValueTransactionType? = null,

    @SerializedName(value = "StoredValueAccountStatus")
    @field:Element(name = "StoredValueAccountStatus", required = false) @param:Element(name = "StoredValueAccountStatus", required = false)
    val storedValueAccountStatus: RTRStoredValueAccountStatus? = null
)
