/*
 * Converts payment extension data both ways between the nexo retailer API type
 * MarketpayPaymentExtensions and a flat data class in which every field is nullable. The companion
 * factory reads each source field, renames some (storeCode becomes sto, tvr becomes
 * terminalVerificationResult) and hands nested objects to their own converters. The reverse method
 * does the mirror mapping, but only after checking that at least one field is set. Each call
 * builds new objects, and no state is shared between calls.
 */
package pl.jaldevan.retailer.converter.utils

import pl.jaldevan.nexo.retailerapi.MarketpayPaymentExtensions
import pl.jaldevan.nexo.retailerapi.RTRCardAcquisitionReference
import pl.jaldevan.nexo.retailerapi.RTRPaymentInstrumentTypeTransformer
import pl.jaldevan.protocol.converter.utls.RetailerPaymentReceipt
import pl.jaldevan.retailer.converter.utils.check.RetailerCheckData
import pl.jaldevan.retailer.converter.utils.tax.RetailerTax

data class RetailerMarketpayPaymentExtensions(
    val sto: String? = null,
    val merchantOption: String? = null,
    val issuerOption: String? = null,
    val cardAcquisitionReference: RetailerTransactionId? = null,
    val operation: String? = null,
    val applicationId: String? = null,
    val panSequenceNumber: String? = null,
    val paymentReceipt: List<RetailerPaymentReceipt>? = null,
    val paymentInstrumentType: String? = null,
    val paymentInstrumentData: RetailerPaymentInstrumentData? = null,
    val checkData: RetailerCheckData? = null,
    val bankId: String? = null,
    val cardId2: String? = null,
    val productType: String? = null,
    val carrefourPaymentExtension: RetailerCarrefourPaymentExtension? = null,
    val screenAppearanceManagement: ScreenAppearanceManagement? = null,
    val taxes: List<RetailerTax>? = null,
    val terminalVerificationResult: String? = null
) {
    companion object {
        /**
         * Nested objects are converted only when present, through ?.run, so a null source stays
         * null. paymentReceipt is passed to fromRTRPaymentReceiptList even when null, which leaves
         * null handling to that method. paymentInstrumentType keeps only the enum's value string.
         */
        fun fromMarketpayPaymentExtensions(from: MarketpayPaymentExtensions) =
            RetailerMarketpayPaymentExtensions(
                sto = from.storeCode,
                merchantOption = from.merchantOption,
                issuerOption = from.issuerOption,
                cardAcquisitionReference = from.cardAcquisitionReference?.run {
                    // Copies the ID and timestamp into the retailer-side type, whose property
                    // names differ in case (transactionId, timestamp).
                    RetailerTransactionId(transactionID, timeStamp)
                },
                operation = from.operation,
                applicationId = from.applicationId,
                panSequenceNumber = from.panSequenceNumber,
                paymentReceipt = RetailerPaymentReceipt.fromRTRPaymentReceiptList(from.paymentReceipt),
                paymentInstrumentType = from.paymentInstrumentType?.value,
                checkData = from.checkData?.run { RetailerCheckData.fromRTRCheckData(this) },
                bankId = from.bankId,
                cardId2 = from.cardId2,
                productType = from.productType,
                carrefourPaymentExtension = from.crfPaymentExtension?.run {
                    RetailerCarrefourPaymentExtension.fromCarrefourExtension(this)
                },
                paymentInstrumentData = from.paymentInstrumentData?.run {
                    RetailerPaymentInstrumentData.fromRTRPaymentInstrumentData(
                        this
                    )
                },
                screenAppearanceManagement = from.management?.run {
                    // A screen appearance object is built only when processingScreenVisibility is
                    // non-null. A management object without it maps to null, and nothing else in
                    // it is carried over.
                    processingScreenVisibility?.let {
                        ScreenAppearanceManagement(
                            processingScreenVisibility = it
                        )
                    }
                },
                taxes = from.taxes?.run { RetailerTax.fromTaxList(this) },
                terminalVerificationResult = from.tvr
            )
    }

    /**
     * listOfNotNull drops null entries, so the list is empty only when all eighteen properties are
     * null. For example, an instance with only bankId set gives a one-element list and true. An
     * empty taxes or paymentReceipt list is not null, so it counts as set.
     */
    private fun isAnyFieldIsNotNull() = listOfNotNull(
        sto,
        merchantOption,
        issuerOption,
        cardAcquisitionReference,
        operation,
        applicationId,
        panSequenceNumber,
        paymentReceipt,
        paymentInstrumentType,
        paymentInstrumentData,
        checkData,
        bankId,
        cardId2,
        productType,
        carrefourPaymentExtension,
        screenAppearanceManagement,
        taxes,
        terminalVerificationResult
    ).isNotEmpty()

    // Returns null when no field is set.
    internal fun toMarketpayPaymentExtensions(): MarketpayPaymentExtensions? = takeIf { isAnyFieldIsNotNull() }
        ?.run {
            // Inside run, the unqualified names are this instance's properties. The
            // paymentInstrumentType string is parsed back into the API enum by
            // RTRPaymentInstrumentTypeTransformer.read.
            MarketpayPaymentExtensions(
                storeCode = sto,
                merchantOption = merchantOption,
                issuerOption = issuerOption,
                cardAcquisitionReference = cardAcquisitionReference?.run {
                    // Maps the retailer-side ID back into the API reference, reversing the
                    // renaming done in the factory.
                    RTRCardAcquisitionReference(transactionID = transactionId, timeStamp = timestamp)
                },
                operation = operation,
                paymentReceipt = RetailerPaymentReceipt.toRTRPaymentReceiptList(paymentReceipt),
                paymentInstrumentType = paymentInstrumentType?.run { RTRPaymentInstrumentTypeTransformer().read(this) },
                checkData = checkData?.run {
                    RetailerCheckData.toRTRCheckData(this)
                },
                bankId = bankId,
                cardId2 = cardId2,
                productType = productType,
                paymentInstrumentData = paymentInstrumentData?.run {
                    // As in the factory, nested objects are converted only when non-null. The
                    // paymentReceipt list, however, is always passed to toRTRPaymentReceiptList,
                    // including when it is null.
                    RetailerPaymentInstrumentData.toRTRPaymentInstrumentData(this)
                },
                applicationId = applicationId,
                panSequenceNumber = panSequenceNumber,
                crfPaymentExtension = carrefourPaymentExtension?.toCRFPaymentExtension(),
                management = screenAppearanceManagement?.toManagement(),
                taxes = taxes?.run { RetailerTax.toTaxList(taxes) },
                tvr = terminalVerificationResult
            )
        }
}
