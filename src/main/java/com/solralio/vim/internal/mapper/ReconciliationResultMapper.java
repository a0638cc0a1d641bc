/*
 * Turns a reconciliation response and its header into either a success result carrying transaction
 * totals or a failure result carrying an error and reason. In the success path, each protocol
 * transaction total becomes one API total, and each of its payment totals is converted by a
 * helper. Private helpers translate protocol enums and currency codes into API types. Values with
 * no API counterpart become null and are logged rather than aborting the mapping. All methods are
 * static and stateless apart from the shared logger, so they can be called in any order.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.CurrencyType;
import com.solralio.vim.api.common.ReconciliationType;
import com.solralio.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import com.solralio.vim.api.common.transaction_totals.PaymentTotal;
import com.solralio.vim.api.common.transaction_totals.TransactionTotal;
import com.solralio.vim.api.common.transaction_totals.TransactionTotalType;
import com.solralio.vim.api.results.ReconciliationFailureResult;
import com.solralio.vim.api.results.ReconciliationResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.PaymentTotals;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.ReconciliationResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.TransactionTotals;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reconciliation.TransactionType;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps {@link ReconciliationResponse} instance into
 * an {@link ReconciliationResult} instance.
 *
 * @see ReconciliationResponse
 * @see ReconciliationResult
 *
 */
public class ReconciliationResultMapper {
    /**
     * The only state in the class; every helper logs here when a value cannot be mapped.
     */
    private static final Logger logger = LoggerFactory.getLogger(ReconciliationResultMapper.class);

    /**
     * Map an ePAS protocol {@link ReconciliationResponse} instance and associated
     * {@link MessageHeader} to a {@link ReconciliationResult} instance.
     *
     * @param header an ePAS protocol {@link MessageHeader} instance containing header fields for the response;
     *               must be non-{@code null}
     * @param response an ePAS protocol {@link ReconciliationResponse} instance containing the response from the
     *                 backend; must be non-{@code null}
     * @return a instance populated from the {@link MessageHeader} and {@link ReconciliationResponse}
     */
    public static ReconciliationResult toReconciliationResult(final MessageHeader header,
                                                              final ReconciliationResponse response) {

        // Header identifiers and the reconciliation type go on the builder first, and the totals
        // list is attached just before building.
        final ReconciliationResult.Builder builder = new ReconciliationResult.Builder()
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .serviceId(header.ServiceID)
                .reconciliationType(toReconciliationType(response.ReconciliationType));

        final List<TransactionTotal> transactionTotals;
        // The resulting list is never null, so callers of the result can iterate it without a null
        // check.
        final TransactionTotals[] inputTotal = response.TransactionTotals;
        if ((null == inputTotal)
            ||(inputTotal.length == 0)){
            // A null or zero-length array yields an immutable empty list rather than a fresh
            // ArrayList.
            transactionTotals = Collections.emptyList();
        } else {
            transactionTotals = new ArrayList<>();
            for (TransactionTotals t:inputTotal){
                // Null elements are skipped, so the output can be shorter than the input: an array
                // of [A, null, B] yields two totals.
                if (t == null){continue;}

                final TransactionTotal.Builder totalBuilder = new TransactionTotal.Builder();

                final PaymentInstrumentType paymentInstrumentType;
                // A switch on a null enum throws NullPointerException, so each non-null element
                // must carry a PaymentInstrumentType.
                switch(t.PaymentInstrumentType){
                    case Card:
                        paymentInstrumentType = PaymentInstrumentType.Card;
                        break;
                    case AlternativePayment:
                        paymentInstrumentType = PaymentInstrumentType.AlternativePayment;
                        break;
                    // These instrument types exist in the protocol but have no API counterpart;
                    // the type is left null, but the total is still built and added with its other
                    // fields.
                    case Cash: // falls through
                    case Check: // falls through
                    case Mobile: // falls through
                    case StoredValue:
                        logger.error("Unhandled PaymentInstrumentType: {}", t.PaymentInstrumentType);
                        paymentInstrumentType = null;
                        break;
                    default:
                        logger.error("Unknown PaymentInstrumentType: {}", t.PaymentInstrumentType);
                        paymentInstrumentType = null;
                }

                // Currency and payment totals are converted by the helpers below, which map bad or
                // missing input to null or an empty list.
                final TransactionTotal total = totalBuilder.paymentInstrumentType(paymentInstrumentType)
                        .hostReconciliationId(t.HostReconciliationID)
                        .cardBrand(t.CardBrand)
                        .paymentCurrency(toCurrencyType(t.PaymentCurrency))
                        .paymentTotals(toPaymentTotals(t.PaymentTotals))
                        .build();
                transactionTotals.add(total);
            }
        }

        return builder.transactionTotals(transactionTotals).build();
    }

    private static ReconciliationType toReconciliationType(final com.solralio.vim.internal.protocol.epas.json
                                                                   .transport_objects.request.reconciliation.ReconciliationType reconciliationType) {
        final ReconciliationType type;

        // The type must be non-null for this switch. Both the success and failure mappings call
        // this helper, so they report the same type for the same response.
        switch(reconciliationType) {
            case AcquirerReconciliation:
                type = ReconciliationType.AcquirerReconciliation;
                break;
            case PreviousReconciliation:
                type = ReconciliationType.PreviousReconciliation;
                break;
            case SaleReconciliation: //falls through
            // These two known protocol types are logged as unhandled and map to null; the default
            // branch logs any remaining constant as unknown.
            case AcquirerSynchronisation:
                logger.error("Unhandled ReconciliationType: {}", reconciliationType);
                type = null;
                break;
            default:
                logger.error("Unknown ReconciliationType: {}", reconciliationType);
                type = null;
        }

        return type;
    }

    private static CurrencyType toCurrencyType(final String currencyAsString) {
        final CurrencyType currencyType;

        try{
            // The currency string must exactly match a CurrencyType constant name, case included,
            // so a lower-case variant of a valid name is rejected.
            currencyType = CurrencyType.valueOf(currencyAsString);
        } catch (IllegalArgumentException e) {
            // An unrecognised code yields a null currency instead of failing the whole total;
            // valueOf throws NullPointerException for a null code, which this catch does not
            // cover.
            logger.error("Unknown PaymentCurrency: {}", currencyAsString);
            return null;
        }

        return currencyType;
    }

    private static List<PaymentTotal> toPaymentTotals(final PaymentTotals[] inputTotals) {

        // This follows the same empty rule as the transaction totals: a null or zero-length array
        // gives an immutable empty list, and null elements are skipped.
        if ((null == inputTotals)
                || (inputTotals.length == 0)){
            return Collections.emptyList();
        } else {
            final List<PaymentTotal> paymentTotals = new ArrayList<>();
            for (PaymentTotals pt:inputTotals){
                if (pt == null){continue;}

                final PaymentTotal paymentTotal;

                final PaymentTotal.Builder pBuilder = new PaymentTotal.Builder();
                final TransactionTotalType transactionType;
                // The switch needs a non-null TransactionType on each element, or it throws
                // NullPointerException.
                switch (pt.TransactionType) {
                    case Debit:
                        transactionType = TransactionTotalType.Debit;
                        break;
                    case ReverseDebit:
                        transactionType = TransactionTotalType.ReverseDebit;
                        break;
                    case Credit:
                        transactionType = TransactionTotalType.Credit;
                        break;
                    case ReverseCredit:
                        transactionType = TransactionTotalType.ReverseCredit;
                        break;
                    case CashAdvance:
                        transactionType = TransactionTotalType.CashAdvance;
                        break;
                    // These protocol transaction types have no TransactionTotalType counterpart;
                    // the type becomes null, while the count and amount below are still copied.
                    case OneTimeReservation: // Falls through
                    case CompleteDeferred: // Falls through
                    case FirstReservation: // Falls through
                    case UpdateReservation: // Falls through
                    case CompletedReservation: // Falls through
                    case Declined: // Falls through
                    case Failed: // Falls through
                    case Award: // Falls through
                    case ReverseAward: // Falls through
                    case Redemption: // Falls through
                    case ReverseRedemption: // Falls through
                    case Rebate: // Falls through
                    case ReverseRebate:
                        logger.error("Unhandled TransactionType: {}", pt.TransactionType);
                        transactionType = null;
                        break;
                    default:
                        logger.error("Unknown TransactionType: {}", pt.TransactionType);
                        transactionType = null;
                }
                // Count and amount are copied unchanged from the protocol object.
                paymentTotal = pBuilder.transactionTotalType(transactionType)
                        .transactionCount(pt.TransactionCount)
                        .transactionAmount(pt.TransactionAmount)
                        .build();
                paymentTotals.add(paymentTotal);
            }
            return paymentTotals;
        }
    }

    public static ReconciliationFailureResult toReconciliationFailureResult(final MessageHeader header,
                                                                            final ReconciliationResponse response) {
        // Error and reason come from response.Response, which must be non-null; unlike the success
        // mapping, no transaction totals are included.
        return new ReconciliationFailureResult.Builder()
                .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, header))
                .additionalReason(response.Response.AdditionalResponse)
                .ecrId(header.SaleID)
                .terminalId(header.POIID)
                .serviceId(header.ServiceID)
                .reconciliationType(toReconciliationType(response.ReconciliationType))
                .build();
    }
}
