/*
 * Builds balance inquiry requests from one of two argument kinds. The coupon variant passes its
 * loyalty id, coupon count and product type to one shared builder. The regular variant passes
 * nulls for all three, which gives a request with no loyalty id and no extensions. The builder
 * creates the nested payment extensions only when a coupon value is present.
 */
package pl.jaldevan.retailer.factory.balance

import pl.jaldevan.protocol.shared.message.factory.DomainRequestFactory
import pl.jaldevan.retailer.converter.utils.RetailerCarrefourPaymentExtension
import pl.jaldevan.retailer.converter.utils.RetailerMarketpayPaymentExtensions
import pl.jaldevan.retailer.factory.RetailerMessageArguments
import pl.jaldevan.retailer.message.request.RetailerBalanceInquiryRequest

class BalanceInquiryRequestFactory : DomainRequestFactory<
        RetailerBalanceInquiryRequest,
        RetailerMessageArguments.BalanceInquiryRequestMessageArguments> {
    override fun create(
        arguments: RetailerMessageArguments.BalanceInquiryRequestMessageArguments
    ): RetailerBalanceInquiryRequest = when (arguments) {
        is RetailerMessageArguments.BalanceInquiryRequestMessageArguments.CarrefourBalanceInquiryRetailerMessageArguments -> {
            buildRetailerBalanceInquiryRequest(
                loyaltyId = arguments.loyaltyId,
                retailerCarrefourCouponDeduced = arguments.retailerCarrefourCouponDeduced,
                productType = arguments.productType
            )
        }
        // The regular case is matched by equality with a single object, not with is. The when has
        // no else branch, so each new argument subtype needs its own branch here.
        RetailerMessageArguments.BalanceInquiryRequestMessageArguments.RegularBalanceInquiryRetailerMessageArguments -> {
            buildRetailerBalanceInquiryRequest(
                loyaltyId = null,
                retailerCarrefourCouponDeduced = null,
                productType = null
            )
        }
    }

    private fun buildRetailerBalanceInquiryRequest(
        loyaltyId: String?,
        retailerCarrefourCouponDeduced: Int?,
        productType: String?
    ) : RetailerBalanceInquiryRequest {
        // With coupon 3 and product type "P", the extensions hold 3 and "P". With a null coupon,
        // the extensions are null and any given product type is dropped. The loyalty id is set in
        // either case.
        return RetailerBalanceInquiryRequest(
            loyaltyId = loyaltyId,
            marketpayPaymentExtensions = retailerCarrefourCouponDeduced?.let { value ->
                RetailerMarketpayPaymentExtensions(
                    carrefourPaymentExtension = RetailerCarrefourPaymentExtension(
                        retailerCarrefourCouponDeduced = value
                    ),
                    productType = productType
                )
            }
        )
    }
}
