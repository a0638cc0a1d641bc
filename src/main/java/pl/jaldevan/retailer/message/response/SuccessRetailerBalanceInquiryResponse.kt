/*
 * Successful balance inquiries always carry balance and currency as strings.
 */
package pl.jaldevan.retailer.message.response

sealed interface SuccessRetailerBalanceInquiryResponse : RetailerBalanceInquiryResponse {
    val balance: String
    val currency: String
}
