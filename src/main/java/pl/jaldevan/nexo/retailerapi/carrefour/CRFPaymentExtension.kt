package pl.jaldevan.nexo.retailerapi.carrefour

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * A custom payment extension that adds retailer specific data to the standard NEXO payment data. It may include the following information:
 * - PIN custom component: A custom component for handling PIN-related data.
 * - Card identification: The type of card being used.
 * - User authentication: Authentication of the user.
 * - User PASS identification: The PASS identification of the user.
 * - Coupon deduced: The deduced coupon value.
 *
 */
@Root(name = "CRFPaymentExtension")
data class CRFPaymentExtension(

    @field:Element(name = "PIN", required = false)
    @param:Element(name = "PIN", required = false)
    @SerializedName("PIN")
    val crfPinCustomComponent : CRFPinCustomComponent? = null,

    @field:Element(name = "ZEI", required = false)
    @param:Element(name = "ZEI", required = false)
    @SerializedName("ZEI")
    val crfCardIdentification : CRFCardIdentification? = null,

    @field:Element(name = "ZFN", required = false)
    @param:Element(name = "ZFN", required = false)
    @SerializedName("ZFN")
    val crfUserAuthentication : CRFUserAuthentication? = null,

    @field:Element(name = "ZAW", required = false)
    @param:Element(name = "ZAW", required = false)
    @SerializedName("ZAW")
    val crfUserPASSIdentification : CRFUserPASSIdentification? = null,

    @field:Element(name = "CDD", required = false)
    @param:Element(name = "CDD", required = false)
    @SerializedName("CDD")
    val crfCarrefourCouponDeduced : CRFCarrefourCouponDeduced? = null

) {
}
