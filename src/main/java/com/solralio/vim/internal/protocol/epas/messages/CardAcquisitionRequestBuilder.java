/*
 * Turns the public card-info parameters into a CardAcquisition service request for the terminal.
 * buildRequest fills the header from the terminal's serial number, the caller's ECR id and a
 * freshly drawn service id. It then maps the caller's transaction id, token requests and loyalty
 * setting onto transport objects. Each API enum is translated case by case into its transport
 * counterpart, and values the switches do not handle are logged and leave the field null instead
 * of throwing. The builder keeps only the terminal information, so one instance can build any
 * number of requests.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.loyalty.LoyaltyHandlingType;
import com.solralio.vim.api.common.token.EnrolmentType;
import com.solralio.vim.api.common.token.TokenRequest;
import com.solralio.vim.api.common.token.TokenRetrievalType;
import com.solralio.vim.api.common.token.TokenType;
import com.solralio.vim.api.parameters.CardInfoParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.LoyaltyHandling;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.TransactionIdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.Enrolment;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRequestedType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_TokenRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition.CardAcquisitionRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.card_acquisition.CardAcquisitionTransaction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class to build a card acquisition request.
 */
public class CardAcquisitionRequestBuilder {
    /**
     * Used only to report enum values that the mapping switches do not handle.
     */
    private static final Logger logger = LoggerFactory.getLogger(CardAcquisitionRequestBuilder.class);
    /**
     * Set once in the constructor and read on every build for the serial number placed in the
     * header.
     */
    private final TerminalInformation terminalInformation;

    /**
     * Ctor for request builder.
     *
     * @param terminalInformation provides the terminal's serial number.
     */
    public CardAcquisitionRequestBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Build the new CardAcquisition request message.
     *
     * @param parameters request parameters.
     */
    public final SaleToPOIRequest buildRequest(final CardInfoParameters parameters) {
        final SaleToPOIRequest message = new SaleToPOIRequest();
        // Service ids come from the SERVICE_REQUEST counter, which balance inquiry and enable service
        // requests also draw from.
        final String serviceId = MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);

        message.MessageHeader = MessageContext.createServiceRequestHeader(
                this.terminalInformation.getSerialNumber(),
                parameters.getEcrId(),
                serviceId,
                MessageCategory.CardAcquisition);

        final CardAcquisitionRequest req = new CardAcquisitionRequest();
        // Stays null unless the caller supplied an ECR transaction id, so a request without one
        // carries no SaleData at all and therefore no token requests either.
        SaleData saleData = null;

        final TransactionId ecrTransactionId = parameters.getEcrTransactionId();
        if (ecrTransactionId != null) {
            saleData = new SaleData();
            final TransactionIdentificationType saleTransId = new TransactionIdentificationType();
            // The caller's transaction id and its timestamp are copied unchanged into
            // SaleTransactionID.
            saleTransId.TransactionID = ecrTransactionId.getId();
            saleTransId.TimeStamp = ecrTransactionId.getTimestamp();
            saleData.SaleTransactionID = saleTransId;

            // The token request list must be non-null here, because isEmpty is called on it
            // directly; an empty list leaves _vf_TokenRequest unset rather than holding an empty
            // array.
            final List<TokenRequest> tokenRequests = parameters.getTokenRequests();
            if (!tokenRequests.isEmpty()) {
                // The array is sized from the list up front and filled in list order through
                // tokenReqIndex; for two token requests it gets length 2 and the loop writes slots
                // 0 and then 1.
                saleData._vf_TokenRequest = new _vf_TokenRequest[tokenRequests.size()];
                int tokenReqIndex = 0;
                for (TokenRequest tokenRequest : tokenRequests) {
                    final _vf_TokenRequest transportTokenRequest = new _vf_TokenRequest();
                    final TokenRequestedType transportRequestedType;
                    final TokenType type = tokenRequest.getType();
                    // The token type must be non-null, since a switch on a null enum throws
                    // NullPointerException; an unhandled value is logged and the transport type is
                    // left null.
                    switch (type) {
                        case Customer:
                            transportRequestedType = TokenRequestedType.Customer;
                            break;
                        case Transaction:
                            transportRequestedType = TokenRequestedType.Transaction;
                            break;
                        default:
                            logger.error("Unhandled TokenType: {}", type);
                            transportRequestedType = null;
                            break;
                    }
                    transportTokenRequest.TokenRequestedType = transportRequestedType;
                    final TokenRetrievalType retrievalType = tokenRequest.getRetrievalType();
                    // The transport TokenRetrievalType shares its simple name with the imported
                    // API enum, so it is written fully qualified.
                    final com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.
                            TokenRetrievalType transportTokenRetrievalType;
                    // The same rules as for the token type apply: a null retrieval type throws,
                    // and an unhandled one is logged and maps to null.
                    switch (retrievalType) {
                        case CreateIfNotExisting:
                            transportTokenRetrievalType = com.solralio.vim.internal.protocol.epas.json.
                                    transport_objects.common.token.TokenRetrievalType.CreateIfNotExisting;
                            break;
                        case RetrieveOnly:
                            transportTokenRetrievalType = com.solralio.vim.internal.protocol.epas.json.
                                    transport_objects.common.token.TokenRetrievalType.RetrieveOnly;
                            break;
                        default:
                            logger.error("Unhandled TokenRetrievalType: {}", retrievalType);
                            transportTokenRetrievalType = null;
                            break;
                    }
                    transportTokenRequest.TokenRetrievalType = transportTokenRetrievalType;
                    transportTokenRequest.TokenSchemeID = tokenRequest.getSchemeId();
                    final List<String> tokenBrandPriority = tokenRequest.getTokenBrandPriority();
                    // An empty brand priority list becomes null, not a zero-length array;
                    // otherwise the strings are copied in list order.
                    transportTokenRequest.TokenBrandPriority = tokenBrandPriority.isEmpty() ? null :
                            tokenBrandPriority.toArray(new String[0]);
                    final EnrolmentType enrolmentType = tokenRequest.getEnrolmentType();
                    Enrolment transportEnrolmentType = null;
                    // Unlike the token and retrieval types, a null enrolment type is allowed and
                    // simply leaves Enrolment null.
                    if (enrolmentType != null) {
                        switch (enrolmentType) {
                            case Allowed:
                                transportEnrolmentType = Enrolment.Allowed;
                                break;
                            case Forbidden:
                                transportEnrolmentType = Enrolment.Forbidden;
                                break;
                            default:
                                logger.error("Unhandled Enrolment: {}", enrolmentType);
                                break;
                        }
                    }
                    transportTokenRequest.Enrolment = transportEnrolmentType;
                    saleData._vf_TokenRequest[tokenReqIndex] = transportTokenRequest;
                    tokenReqIndex++;
                }
            }
        }

        // Assigned even when null, so the request's SaleData reflects exactly whether a
        // transaction id was given.
        req.SaleData = saleData;

        final CardAcquisitionTransaction transaction = new CardAcquisitionTransaction();
        final LoyaltyHandlingType loyaltyHandlingType = parameters.getLoyaltyHandling();
        final LoyaltyHandling transportLoyaltyHandlingType;
        // A missing loyalty setting and an unhandled one both end in a null LoyaltyHandling; only
        // the unhandled case is logged.
        if (loyaltyHandlingType != null) {
            switch (loyaltyHandlingType) {
                case Allowed:
                    transportLoyaltyHandlingType = LoyaltyHandling.Allowed;
                    break;
                case Forbidden:
                    transportLoyaltyHandlingType = LoyaltyHandling.Forbidden;
                    break;
                default:
                    logger.error("Unknown LoyaltyHandling type: {}", loyaltyHandlingType);
                    transportLoyaltyHandlingType = null;
                    break;
            }
        } else {
            transportLoyaltyHandlingType = null;
        }
        transaction.LoyaltyHandling = transportLoyaltyHandlingType;
        // CardAcquisitionTransaction is always attached, even when its only field is null.
        req.CardAcquisitionTransaction = transaction;
        message.CardAcquisitionRequest = req;

        return message;
    }
}
