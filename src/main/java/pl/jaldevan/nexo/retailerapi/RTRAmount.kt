/*
 * Pairs a currency with an amount, both as XML attributes; amountValue stays a String, so parsing
 * and precision are left to callers.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRAmount(
        @field: Attribute(name = "Currency") @param:Attribute(name = "Currency")
        @field:SerializedName("Currency")
        val currency: String,

        @field: Attribute(name = "AmountValue") @param:Attribute(name = "AmountValue")
        @field:SerializedName("AmountValue")
        val amountValue: String
)
