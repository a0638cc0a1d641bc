package pl.jaldevan.retailer.analyze.validator

import pl.jaldevan.protocol.analyze.DomainMessageValidator
import pl.jaldevan.protocol.analyze.InvalidMessageException
import pl.jaldevan.retailer.message.payment.PaymentType
import pl.jaldevan.retailer.message.request.RetailerPaymentRequest

/**
 * Validator for purchase request which shouldn't has two fields in amount section:
 * CashBack and Tip
 *
 */
class PaymentRequestValidator : DomainMessageValidator<RetailerPaymentRequest> {

    override fun validate(domainMessage: RetailerPaymentRequest): Boolean {

        // Checks run in this order, so a refund with both cashback and tip reports the
        // cashback-with-tip error.
        if (domainMessage.isCashbackWithTip()) {
            throw InvalidMessageException(
                domainMessage::class,
                "The cashback amount cannot be combined with the tip amount"
            )
        }

        // A refund is matched by PaymentType value; a null paymentData or paymentType never counts
        // as a refund.
        if (domainMessage.isRefundWithCashbackOrTip()) {
            throw InvalidMessageException(
                domainMessage::class,
                "Refund is not allowed with cashback or tip amount"
            )
        }

        // Returns only true; a failed rule throws rather than returning false.
        return true
    }

    /**
     * Sprawdź, czy transakcja zakupu nie zawiera jednocześnie cashbacku i napiwku
     *
     * @return boolean
     */
    private fun RetailerPaymentRequest.isCashbackWithTip(): Boolean =
        this.paymentTransaction.amountsReq.cashBackAmount != null &&
            this.paymentTransaction.amountsReq.tipAmount != null

    /**
     * Sprawdź, czy transakcja zwrotu nie zawiera cashback lub tip
     *
     * @return boolean
     */
    private fun RetailerPaymentRequest.isRefundWithCashbackOrTip(): Boolean =
        this.paymentData?.paymentType?.value == PaymentType.REFUND.value &&
            (this.paymentTransaction.amountsReq.cashBackAmount != null || this.paymentTransaction.amountsReq.tipAmount != null)
}
