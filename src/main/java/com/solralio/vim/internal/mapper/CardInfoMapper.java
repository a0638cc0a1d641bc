/*
 * Converts a card acquisition response from the terminal into the public card info success or
 * failure result. Both paths take the ecr, terminal and service ids from the request header. Both
 * derive the sale and terminal transaction ids from the response's SaleData and POIData when those
 * are present. The success path also maps the payment instrument data, each loyalty account with
 * its identification details, and each requested token. Protocol enums are translated one by one,
 * and unknown or missing values become null, mostly with a logged error. The failure path adds the
 * mapped error condition and the additional response text.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.loyalty.IdentificationSupportType;
import com.solralio.vim.api.common.loyalty.LoyaltyAccountId;
import com.solralio.vim.api.common.token.EnrolmentStatusType;
import com.solralio.vim.api.common.token.Token;
import com.solralio.vim.api.common.token.TokenType;
import com.solralio.vim.api.results.CardInfoFailureResult;
import com.solralio.vim.api.results.CardInfoResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.IdentificationSupport;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.loyalty_data.LoyaltyAccountID;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.payment_instrument_data.IdentificationType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.EnrolmentStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token.TokenRequestedType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_Token;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.card_acquisition.CardAcquisitionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.LoyaltyAccount;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.POIData;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardInfoMapper {

    private static final Logger log = LoggerFactory.getLogger(CardInfoMapper.class);

    public static CardInfoResult buildResult(MessageHeader reqMessageHeader, CardAcquisitionResponse response) {
        SaleData saleData = response.SaleData;
        // Null SaleData or POIData leaves the matching transaction id null instead of failing the
        // mapping.
        TransactionId saleTransactionId = saleData == null ? null :
                ErrorConditionMapper.toTransactionId(saleData.SaleTransactionID);

        POIData poiData = response.POIData;
        TransactionId poiTransactionId = poiData == null ? null :
                ErrorConditionMapper.toTransactionId(poiData.POITransactionID);

        // The ids, including the service id, come from the request header rather than from the
        // response; the instrument data is converted by ErrorConditionMapper.
        CardInfoResult.Builder builder = new CardInfoResult.Builder()
                .ecrId(reqMessageHeader.SaleID)
                .terminalId(reqMessageHeader.POIID)
                .serviceId(reqMessageHeader.ServiceID)
                .ecrTransactionId(saleTransactionId)
                .terminalTransactionId(poiTransactionId)
                .paymentInstrumentData(ErrorConditionMapper.toApiPaymentInstrumentData(
                        response.PaymentInstrumentData));

        LoyaltyAccount[] respLoyaltyAccounts = response.LoyaltyAccount;
        List<com.solralio.vim.api.common.loyalty.LoyaltyAccount> loyaltyAccounts;
        // A null array and an empty array both give an empty, immutable list, so the result never
        // receives a null list of loyalty accounts.
        if (respLoyaltyAccounts == null || respLoyaltyAccounts.length == 0) {
            loyaltyAccounts = Collections.emptyList();
        } else {
            // A mutable list is needed here because the mapped accounts are appended one by one
            // below.
            loyaltyAccounts = new ArrayList<>();
            for (LoyaltyAccount loyaltyAccount : respLoyaltyAccounts) {
                // Stays null only for a null array entry, which is then skipped, so the output can
                // be shorter than the input: three entries with one null give two accounts.
                com.solralio.vim.api.common.loyalty.LoyaltyAccount mappedLoyaltyAccount = null;
                if (loyaltyAccount != null) {
                    com.solralio.vim.api.common.loyalty.LoyaltyAccount.Builder loyaltyAccountBuilder =
                            new com.solralio.vim.api.common.loyalty.LoyaltyAccount.Builder();
                    LoyaltyAccountID respLoyaltyAccountId = loyaltyAccount.LoyaltyAccountID;
                    LoyaltyAccountId mappedLoyaltyAccountId;
                    // A missing LoyaltyAccountID is logged, but the account is still added, with a
                    // null id and its brand.
                    if (respLoyaltyAccountId == null) {
                        mappedLoyaltyAccountId = null;
                        log.error("Mandatory field LoyaltyAccountId is null");
                    } else {
                        // The entry mode is converted by ErrorConditionMapper before the
                        // identification fields are examined.
                        LoyaltyAccountId.Builder loyaltyAccountIdBuilder =
                                new LoyaltyAccountId.Builder()
                                        .entryMode(ErrorConditionMapper.toEntryModeType(respLoyaltyAccountId.EntryMode));

                        IdentificationType identificationType = respLoyaltyAccountId.IdentificationType;
                        com.solralio.vim.api.common.loyalty.IdentificationType mappedIdentificationType;
                        if (identificationType == null) {
                            mappedIdentificationType = null;
                            log.error("Mandatory field IdentificationType is null");
                        } else {
                            // BarCode is a valid protocol value with no public counterpart here,
                            // so it is logged as unhandled and maps to null; the default branch
                            // logs truly unknown values separately.
                            switch (identificationType) {
                                case BarCode:
                                    mappedIdentificationType = null;
                                    log.error("Unhandled IdentificationType received: {}", identificationType);
                                    break;
                                case PAN:
                                    mappedIdentificationType = com.solralio.vim.api.common.loyalty.IdentificationType.PAN;
                                    break;
                                case ISOTrack2:
                                    mappedIdentificationType =
                                            com.solralio.vim.api.common.loyalty.IdentificationType.ISOTrack2;
                                    break;
                                case AccountNumber:
                                    mappedIdentificationType =
                                            com.solralio.vim.api.common.loyalty.IdentificationType.AccountNumber;
                                    break;
                                case PhoneNumber:
                                    mappedIdentificationType =
                                            com.solralio.vim.api.common.loyalty.IdentificationType.PhoneNumber;
                                    break;
                                default:
                                    mappedIdentificationType = null;
                                    log.error("Unknown IdentificationType received: {}", identificationType);
                                    break;
                            }
                        }
                        // Passed even when null, so an unmapped identification type is set
                        // explicitly rather than left to the builder's default.
                        loyaltyAccountIdBuilder.identificationType(mappedIdentificationType);

                        IdentificationSupport identificationSupport = respLoyaltyAccountId.IdentificationSupport;
                        // Unlike IdentificationType, a missing IdentificationSupport is treated as
                        // optional: it stays null without a log entry, and only an unrecognized
                        // value is logged.
                        IdentificationSupportType identificationSupportType = null;
                        if (identificationSupport != null) {
                            switch (identificationSupport) {
                                case NoCard:
                                    identificationSupportType = IdentificationSupportType.NoCard;
                                    break;
                                case LoyaltyCard:
                                    identificationSupportType = IdentificationSupportType.LoyaltyCard;
                                    break;
                                case HybridCard:
                                    identificationSupportType = IdentificationSupportType.HybridCard;
                                    break;
                                case LinkedCard:
                                    identificationSupportType = IdentificationSupportType.LinkedCard;
                                    break;
                                default:
                                    log.error("Unknown IdentificationSupport received: {}", identificationSupport);
                                    break;
                            }
                        }
                        loyaltyAccountIdBuilder.identificationSupport(identificationSupportType);

                        loyaltyAccountIdBuilder.loyaltyId(respLoyaltyAccountId.LoyaltyID);
                        mappedLoyaltyAccountId = loyaltyAccountIdBuilder.build();
                    }
                    loyaltyAccountBuilder.loyaltyAccountId(mappedLoyaltyAccountId);
                    // The brand is copied even when the account id could not be mapped, so the
                    // account still records which loyalty brand it came from.
                    loyaltyAccountBuilder.loyaltyBrand(loyaltyAccount.LoyaltyBrand);
                    mappedLoyaltyAccount = loyaltyAccountBuilder.build();
                }
                if (mappedLoyaltyAccount != null) {
                    loyaltyAccounts.add(mappedLoyaltyAccount);
                }
            }
        }
        builder.loyaltyAccounts(loyaltyAccounts);

        // Tokens are mapped separately by toTokens, which follows the same null-skipping rules as
        // the loyalty accounts.
        _vf_Token[] requestedTokens = response._vf_Token;
        builder.tokens(toTokens(requestedTokens));
        return builder.build();
    }

    /**
     * Maps each non-null protocol token to a public Token. Null and empty arrays give an empty,
     * immutable list, and null entries are dropped, so an array of one token and one null gives a
     * list of one token.
     */
    private static List<com.solralio.vim.api.common.token.Token> toTokens(_vf_Token[] requestedTokens) {
        List<com.solralio.vim.api.common.token.Token> tokens;
        if (requestedTokens == null || requestedTokens.length == 0) {
            tokens = Collections.emptyList();
        } else {
            tokens = new ArrayList<>();
            for (_vf_Token token : requestedTokens) {
                com.solralio.vim.api.common.token.Token mappedToken = null;
                if (token != null) {
                    Token.Builder tokenBuilder = new Token.Builder();

                    TokenRequestedType tokenRequestedType = token.TokenRequestedType;
                    TokenType mappedTokenType;
                    // A missing requested type is not logged, while an unrecognized one is; both
                    // leave the token type null.
                    if (tokenRequestedType == null) {
                        mappedTokenType = null;
                    } else {
                        switch (tokenRequestedType) {
                            case Transaction:
                                mappedTokenType = TokenType.Transaction;
                                break;
                            case Customer:
                                mappedTokenType = TokenType.Customer;
                                break;
                            default:
                                mappedTokenType = null;
                                log.error("Unknown TokenRequestedType received: {}", tokenRequestedType);
                                break;
                        }
                    }
                    tokenBuilder.type(mappedTokenType);

                    // The value, expiry and scheme id are copied unchanged, without any checks on
                    // their content.
                    tokenBuilder.value(token.TokenValue);

                    tokenBuilder.expiry(token.ExpiryDateTime);

                    tokenBuilder.schemeId(token.TokenSchemeID);

                    EnrolmentStatus enrolmentStatus = token.EnrolmentStatus;
                    // EnrolmentStatus is optional: a null input gives null silently, and an
                    // unrecognized value is logged and also gives null.
                    EnrolmentStatusType mappedEnrolmentStatus = null;
                    if (enrolmentStatus != null) {
                        switch (enrolmentStatus) {
                            case EnrolmentOccurred:
                                mappedEnrolmentStatus = EnrolmentStatusType.EnrolmentOccurred;
                                break;
                            case AlreadyEnrolled:
                                mappedEnrolmentStatus = EnrolmentStatusType.AlreadyEnrolled;
                                break;
                            case RejectedByCardholder:
                                mappedEnrolmentStatus = EnrolmentStatusType.RejectedByCardholder;
                                break;
                            case RejectedByProvider:
                                mappedEnrolmentStatus = EnrolmentStatusType.RejectedByProvider;
                                break;
                            case FailedByProvider:
                                mappedEnrolmentStatus = EnrolmentStatusType.FailedByProvider;
                                break;
                            default:
                                log.error("Unknown EnrolmentStatus received: {}", enrolmentStatus);
                                break;
                        }
                    }
                    tokenBuilder.enrolmentStatus(mappedEnrolmentStatus);
                    mappedToken = tokenBuilder.build();
                }
                // mappedToken is null only for a null array entry, so every non-null token yields
                // exactly one list element.
                if (mappedToken != null) {
                    tokens.add(mappedToken);
                }
            }
        }
        return tokens;
    }

    /**
     * Repeats the transaction id derivation from buildResult, so a failure still reports whichever
     * transaction ids the terminal supplied. response.Response must be non-null here because its
     * ErrorCondition and AdditionalResponse are read directly.
     */
    public static CardInfoFailureResult buildFailureResult(MessageHeader reqMessageHeader,
                                                           CardAcquisitionResponse response) {
        SaleData saleData = response.SaleData;
        TransactionId saleTransactionId = saleData == null ? null :
                ErrorConditionMapper.toTransactionId(saleData.SaleTransactionID);
        POIData poiData = response.POIData;
        TransactionId poiTransactionId = poiData == null ? null :
                ErrorConditionMapper.toTransactionId(poiData.POITransactionID);

        return new CardInfoFailureResult.Builder()
                        .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, reqMessageHeader))
                        .additionalReason(response.Response.AdditionalResponse)
                        .ecrTransactionId(saleTransactionId)
                        .terminalTransactionId(poiTransactionId)
                        .serviceId(reqMessageHeader.ServiceID)
                        .terminalId(reqMessageHeader.POIID)
                        .ecrId(reqMessageHeader.SaleID)
                        .build();
    }
}
