/*
 * Maps a PaymentAccountStatus XML element, or its Gson JSON form, onto an immutable value holding
 * a balance, a currency and instrument data.
 */
package pl.jaldevan.nexo.retailerapi

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "PaymentAccountStatus")
data class RTRPaymentAccountStatus(@field:Attribute(name = "CurrentBalance", required = true) @param:Attribute(name = "CurrentBalance", required = true)
                                   @SerializedName("CurrentBalance") val currentBalance: String,
                                   @field:Attribute(name = "Currency", required = true) @param:Attribute(name = "Currency", required = true)
                                   @SerializedName("Currency") val currency: String,
                                   @field:Element(name = "PaymentInstrumentData", required = true) @param:Element(name = "PaymentInstrumentData", required = true)
                                   @SerializedName("PaymentInstrumentData") val paymentInstrumentData: RTRPaymentInstrumentData)
