/*
 * Turns API-level transaction parameters into an outgoing SaleToPOIRequest transport object. The
 * one public method first derives the message category from the transaction type and builds the
 * header from it. It then fills either a PaymentRequest, for Purchase and Refund, or a
 * ReversalRequest, for Reversal. API enums for token type, retrieval type, enrolment and payment
 * type are copied value by value onto their transport counterparts. An unmatched value is logged
 * and left null rather than thrown. The terminal information passed to the constructor is the only
 * state, and it is read only for the header's serial number.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.token.EnrolmentType;
import com.solralio.vim.api.common.token.TokenRequest;
import com.solralio.vim.api.common.token.TokenRetrievalType;
import com.solralio.vim.api.common.token.TokenType;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.Enrolment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRequestedType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_TokenRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.AmountsReq;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.OriginalPOITransaction;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentTransaction;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.TransactionConditions;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal.ReversalReason;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.reversal.ReversalRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentMessageBuilder {

    /**
     * Used only to report enum values that have no transport equivalent; those cases continue with
     * a null field instead of failing.
     */
    private final static Logger logger = LoggerFactory.getLogger(PaymentMessageBuilder.class);

    /**
     * Supplies the serial number written into every message header this builder creates.
     */
    private final TerminalInformation terminalInformation;

    public PaymentMessageBuilder(TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Purchase and Refund produce a PaymentRequest and Reversal produces a ReversalRequest. Both
     * switches on the transaction type lack a default, so any other type leaves the category null
     * and sets no request body.
     */
    public final SaleToPOIRequest buildTransactionRequest(TransactionParameters parameters) {
        SaleToPOIRequest saleToPOIRequest = new SaleToPOIRequest();

        // The category must be known before the header is built because the header carries it.
        // Purchase and Refund share the Payment category and are told apart later by PaymentType.
        MessageCategory category = null;
        switch (parameters.getTransactionType()) {
            case Purchase:
            case Refund: {
                category = MessageCategory.Payment;
                break;
            }
            case Reversal: {
                category = MessageCategory.Reversal;
                break;
            }
        }

        // The service id comes from the parameters here, whereas the reconciliation and status
        // builders generate a new one from MessageIdGenerator.
        saleToPOIRequest.MessageHeader = MessageContext.createServiceRequestHeader(terminalInformation.getSerialNumber(),
                parameters.getEcrId(), parameters.getServiceId(), category);

        switch (parameters.getTransactionType()) {
            case Purchase:
            case Refund: {
                PaymentRequest paymentRequest = new PaymentRequest();

                // SaleData
                SaleData saleData = null;
                // SaleData, including token requests and the ECR-to-gateway data, is only built
                // when an ECR transaction id is present. Without one, SaleData stays null and any
                // token requests in the parameters are ignored.
                TransactionId ecrTransId = parameters.getEcrTransactionId();
                if (ecrTransId != null) {
                    saleData = new SaleData();
                    TransactionIdentificationType ecrTransactionId = new TransactionIdentificationType();
                    ecrTransactionId.TransactionID = ecrTransId.getId();
                    ecrTransactionId.TimeStamp = ecrTransId.getTimestamp();
                    saleData.SaleTransactionID = ecrTransactionId;

                    _vf_TokenRequest[] tokenRequests = null;
                    List<TokenRequest> parTokenRequests = parameters.getTokenRequests();

                    // The token request list is dereferenced without a null check. An empty list
                    // leaves the array null rather than zero-length.
                    if (!parTokenRequests.isEmpty()) {
                        tokenRequests = new _vf_TokenRequest[parTokenRequests.size()];
                        // The index keeps list order in the array; for example, two token requests
                        // fill slots 0 and 1.
                        int i = 0;

                        for (TokenRequest parTokReq : parTokenRequests) {
                            _vf_TokenRequest tokReq = new _vf_TokenRequest();
                            TokenType type = parTokReq.getType();
                            TokenRequestedType tokReqType = null;
                            // Switching on a null enum throws NullPointerException, so every token
                            // request needs a type. An unmatched type is logged, and the request
                            // is still added with a null TokenRequestedType.
                            switch (type) {
                                case Transaction: {
                                    tokReqType = TokenRequestedType.Transaction;
                                    break;
                                }
                                case Customer: {
                                    tokReqType = TokenRequestedType.Customer;
                                    break;
                                }
                                default: {
                                    logger.error("Unhandled TokenType: {}", type);
                                }
                            }

                            tokReq.TokenRequestedType = tokReqType;
                            TokenRetrievalType retrievalType = parTokReq.getRetrievalType();
                            // Written fully qualified because the imported API enum has the same
                            // simple name, TokenRetrievalType.
                            com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRetrievalType tokRetrievalType = null;
                            // Like the type switch, a null retrieval type throws, and an unmatched
                            // one is logged and sent as null.
                            switch (retrievalType) {
                                case CreateIfNotExisting: {
                                    tokRetrievalType = com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRetrievalType.CreateIfNotExisting;
                                    break;
                                }
                                case RetrieveOnly: {
                                    tokRetrievalType = com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRetrievalType.RetrieveOnly;
                                    break;
                                }
                                default: {
                                    logger.error("Unhandled TokenRetrievalType: {}", retrievalType);
                                }
                            }

                            tokReq.TokenRetrievalType = tokRetrievalType;
                            tokReq.TokenSchemeID = parTokReq.getSchemeId();
                            List<String> parBrandPrio = parTokReq.getTokenBrandPriority();
                            String[] tokReqBrandPrio = null;

                            // An empty brand priority list becomes null, not an empty array.
                            // toArray keeps order, so a two-brand list becomes a two-element array
                            // in the same priority order.
                            if (!parBrandPrio.isEmpty()) {
                                tokReqBrandPrio = parBrandPrio.toArray(new String[0]);
                            }

                            tokReq.TokenBrandPriority = tokReqBrandPrio;
                            EnrolmentType parEnrolmentType = parTokReq.getEnrolmentType();
                            Enrolment enrolment = null;

                            // Enrolment is the only token field checked for null first, so leaving
                            // it unset is allowed and simply sends a null Enrolment.
                            if (parEnrolmentType != null) {
                                switch (parEnrolmentType) {
                                    case Allowed: {
                                        enrolment = Enrolment.Allowed;
                                        break;
                                    }
                                    case Forbidden: {
                                        enrolment = Enrolment.Forbidden;
                                        break;
                                    }
                                    default: {
                                        logger.error("Unhandled Enrolment: {}", parEnrolmentType);
                                    }
                                }
                            }

                            tokReq.Enrolment = enrolment;
                            tokenRequests[i++] = tokReq;
                        }
                    }

                    saleData._vf_TokenRequest = tokenRequests;
                    // This data is copied only inside the ECR-transaction-id branch, so it is
                    // dropped when that id is absent.
                    saleData.SaleToPOIData = parameters.getEcrToGatewayData();
                }

                paymentRequest.SaleData = saleData;
                PaymentTransaction paymentTransaction = new PaymentTransaction();
                AmountsReq amountsReq = new AmountsReq();
                // The currency is sent as the enum constant's name() string. The amounts are
                // copied as they are, with no validation or conversion here.
                amountsReq.Currency = parameters.getCurrency().name();
                amountsReq.RequestedAmount = parameters.getAmount();
                amountsReq.CashBackAmount = parameters.getCashbackAmount();
                paymentTransaction.AmountsReq = amountsReq;

                TransactionConditions transactionConditions = null;

                // TransactionConditions exists only when offline is forced. Otherwise the whole
                // object is null, so the flag is never sent as false.
                if (parameters.isForceOffline()) {
                    transactionConditions = new TransactionConditions();
                    transactionConditions._vf_ForceOfflineFlag = Boolean.TRUE;
                }

                paymentTransaction.TransactionConditions = transactionConditions;
                paymentRequest.PaymentTransaction = paymentTransaction;

                // PaymentData
                PaymentData paymentData = new PaymentData();
                PaymentType paymentType = null;

                // Only Purchase and Refund reach this block, so the default branch only logs.
                // Purchase maps to PaymentType.Normal.
                switch (parameters.getTransactionType()) {
                    case Refund: {
                        paymentType = PaymentType.Refund;
                        break;
                    }
                    case Purchase: {
                        paymentType = PaymentType.Normal;
                        break;
                    }
                    default: {
                        logger.error("Unhandled transaction type: {}", parameters.getTransactionType());
                    }
                }

                paymentData.PaymentType = paymentType;
                paymentRequest.PaymentData = paymentData;
                saleToPOIRequest.PaymentRequest = paymentRequest;
                break;
            }
            // The reversal points at the original transaction by its terminal transaction id,
            // which is dereferenced without a check. SaleID takes the ECR id and POIID takes the
            // terminal id. Card data reuse is always false, and the reason is always
            // MerchantCancel.
            case Reversal: {
                ReversalRequest reversalRequest = new ReversalRequest();
                OriginalPOITransaction originalPOITransaction = new OriginalPOITransaction();
                TransactionIdentificationType transactionId = new TransactionIdentificationType();
                transactionId.TransactionID = parameters.getTerminalTransactionId().getId();
                transactionId.TimeStamp = parameters.getTerminalTransactionId().getTimestamp();
                originalPOITransaction.POITransactionID = transactionId;
                originalPOITransaction.SaleID = parameters.getEcrId();
                originalPOITransaction.POIID = parameters.getTerminalId();
                originalPOITransaction.ReuseCardDataFlag = Boolean.FALSE;
                reversalRequest.OriginalPOITransaction = originalPOITransaction;
                // The amount given in the parameters is sent as the reversed amount, unchanged.
                reversalRequest.ReversedAmount = parameters.getAmount();
                reversalRequest.ReversalReason = ReversalReason.MerchantCancel;
                saleToPOIRequest.ReversalRequest = reversalRequest;
                break;
            }
        }

        return saleToPOIRequest;
    }
}
