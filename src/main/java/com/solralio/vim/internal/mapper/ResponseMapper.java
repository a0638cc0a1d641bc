/*
 * Converts payment and reversal responses from the terminal protocol into the public API result
 * objects, either a TransactionResult on success or a TransactionFailureResult. Each of the four
 * public methods fills a builder from the message header (service, terminal and ECR ids) and from
 * the response body. Private helpers map receipts, tokens, authentication method, transaction type
 * and the various transaction ids. Enum values with no mapping are logged and become null instead
 * of raising an error. The success mappers read POIData and PaymentResult directly, while the
 * failure mappers check those parts for null first.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.AuthenticationMethodType;
import com.solralio.vim.api.common.DocumentType;
import com.solralio.vim.api.common.TransactionId;
import com.solralio.vim.api.common.TransactionType;
import com.solralio.vim.api.common.receipt.Receipt;
import com.solralio.vim.api.common.receipt.ReceiptContent;
import com.solralio.vim.api.common.receipt.ReceiptFormatType;
import com.solralio.vim.api.common.token.EnrolmentStatusType;
import com.solralio.vim.api.common.token.Token;
import com.solralio.vim.api.common.token.TokenType;
import com.solralio.vim.api.results.TransactionFailureResult;
import com.solralio.vim.api.results.TransactionResult;
import com.solralio.vim.internal.util.ErrorConditionMapper;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.SaleData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token._vf_Token;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.payment.PaymentType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.AuthenticationMethod;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentAcquirerData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentReceipt;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.payment.PaymentResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal.ReversalResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.reversal._vf_ReversalAcquirerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder of static mapping functions, so callers can use it from any thread without
 * creating an instance.
 */
public class ResponseMapper {

    /**
     * Used only to report protocol values that have no API counterpart, so mapping carries on with
     * a null field instead of failing the whole result.
     */
    private static final Logger logger = LoggerFactory.getLogger(ResponseMapper.class);

    /**
     * Maps an approved payment. POIData and PaymentResult are read without null checks, so both
     * must be present. AmountsResp and PaymentAcquirerData are optional: when either is absent,
     * its fields come out as null. PaymentType must be set because toTransactionType switches on
     * it directly. The online flag falls back to true when absent.
     */
    public static TransactionResult toTransactionResult(final MessageHeader header, final PaymentResponse payResponse) {
        return new TransactionResult.Builder()
                .ecrTransactionId(toEcrTransactionId(payResponse.SaleData))
                .terminalTransactionId(ErrorConditionMapper.toTransactionId(payResponse.POIData.POITransactionID))
                .terminalReconciliationId(payResponse.POIData.POIReconciliationID)
                .serviceId(header.ServiceID)
                .terminalId(header.POIID)
                .ecrId(header.SaleID)
                .authorizedAmount(payResponse.PaymentResult.AmountsResp == null ? null : payResponse.PaymentResult.AmountsResp.AuthorizedAmount)
                .cashbackAmount(payResponse.PaymentResult.AmountsResp == null ? null : payResponse.PaymentResult.AmountsResp.CashBackAmount)
                .tipAmount(payResponse.PaymentResult.AmountsResp == null ? null : payResponse.PaymentResult.AmountsResp.TipAmount)
                .transactionType(toTransactionType(payResponse.PaymentResult.PaymentType))
                .paymentInstrumentData(ErrorConditionMapper.toApiPaymentInstrumentData(payResponse.PaymentResult.PaymentInstrumentData))
                .online(orDefaultTrue(payResponse.PaymentResult.OnlineFlag))
                .authenticationMethod(toAuthenticationMethod(payResponse.PaymentResult.AuthenticationMethod))
                .acquirerTransactionId(toAcquirerTransactionId(payResponse.PaymentResult.PaymentAcquirerData))
                .approvalCode(payResponse.PaymentResult.PaymentAcquirerData == null ? null : payResponse.PaymentResult.PaymentAcquirerData.ApprovalCode)
                .receipts(toReceipts(payResponse.PaymentResult.PaymentReceipt))
                .tokens(toTokens(payResponse._vf_Token))
                .build();
    }

    /**
     * Maps a successful reversal. The type is fixed to Reversal rather than read from the message,
     * and ReversedAmount is reported as the authorized amount. Both acquirer ids come from the
     * same _vf_ReversalAcquirerData, and POIData must be present. No tokens, amounts breakdown or
     * online flag are set.
     */
    public static TransactionResult toReversalTransactionResult(final MessageHeader header, final ReversalResponse reversalResponse) {
        return new TransactionResult.Builder()
                .ecrTransactionId(toEcrTransactionId(reversalResponse.SaleData))
                .terminalTransactionId(ErrorConditionMapper.toTransactionId(reversalResponse.POIData.POITransactionID))
                .terminalReconciliationId(reversalResponse.POIData.POIReconciliationID)
                .transactionType(TransactionType.Reversal)
                .serviceId(header.ServiceID)
                .terminalId(header.POIID)
                .ecrId(header.SaleID)
                .authorizedAmount(reversalResponse.ReversedAmount)
                .acquirerTransactionId(toReversalAcquirerTransactionId(reversalResponse._vf_ReversalAcquirerData))
                .originalAcquirerTransactionId(toOriginalAcquirerTransactionId(reversalResponse._vf_ReversalAcquirerData))
                .receipts(toReceipts(reversalResponse.PaymentReceipt))
                .build();
    }

    /**
     * Maps a failed payment, where the terminal may have left out POIData and PaymentResult, so
     * both are guarded. Response must be present because its ErrorCondition and AdditionalResponse
     * are read directly. paymentRequest may be null, and it then contributes nothing.
     */
    public static TransactionFailureResult toTransactionFailureResult(final PaymentRequest paymentRequest, final MessageHeader header, final PaymentResponse payResponse) {
        final TransactionFailureResult.Builder builder = new TransactionFailureResult.Builder();
        // The error type is worked out by ErrorConditionMapper from the error condition together
        // with the header. Tokens are still mapped, so a failed payment can carry tokens.
        builder.error(ErrorConditionMapper.toFailureErrorType(payResponse.Response.ErrorCondition, header))
                .additionalReason(payResponse.Response.AdditionalResponse)
                .ecrTransactionId(toEcrTransactionId(payResponse.SaleData))
                .terminalTransactionId(payResponse.POIData == null ? null : ErrorConditionMapper.toTransactionId(payResponse.POIData.POITransactionID))
                .acquirerTransactionId(payResponse.PaymentResult == null ? null : toAcquirerTransactionId(payResponse.PaymentResult.PaymentAcquirerData))
                .serviceId(header.ServiceID)
                .terminalId(header.POIID)
                .ecrId(header.SaleID)
                .tokens(toTokens(payResponse._vf_Token));

        // The request's payment type is applied first so a failure with no PaymentResult still
        // reports a type; the block below overwrites it whenever the terminal echoed a
        // PaymentResult with a PaymentType, so the response value wins. Keep this order.
        if (paymentRequest != null) {
            // When a request is given, its PaymentData must be non-null and carry a PaymentType,
            // since both are dereferenced here.
            builder.transactionType(toTransactionType(paymentRequest.PaymentData.PaymentType));
        }

        // Instrument data, online flag and receipts are only set when PaymentResult exists.
        // Otherwise they stay at whatever the builder holds by default.
        if (payResponse.PaymentResult != null) {
            if (payResponse.PaymentResult.PaymentType != null) {
                builder.transactionType(toTransactionType(payResponse.PaymentResult.PaymentType));
            }
            builder.paymentInstrumentData(ErrorConditionMapper.toApiPaymentInstrumentData(payResponse.PaymentResult.PaymentInstrumentData))
                    .online(orDefaultTrue(payResponse.PaymentResult.OnlineFlag))
                    .receipts(toReceipts(payResponse.PaymentResult.PaymentReceipt));
        }

        return builder.build();
    }

    /**
     * Reversal counterpart of the failure mapper. The type is fixed to Reversal, POIData is
     * guarded, and Response must be present. Acquirer ids and receipts are mapped exactly as in
     * the successful reversal.
     */
    public static TransactionFailureResult toReversalFailureResult(final MessageHeader header, final ReversalResponse reversalResponse) {
        return new TransactionFailureResult.Builder()
                .error(ErrorConditionMapper.toFailureErrorType(reversalResponse.Response.ErrorCondition, header))
                .additionalReason(reversalResponse.Response.AdditionalResponse)
                .transactionType(TransactionType.Reversal)
                .ecrTransactionId(toEcrTransactionId(reversalResponse.SaleData))
                .terminalTransactionId(reversalResponse.POIData == null ? null : ErrorConditionMapper.toTransactionId(reversalResponse.POIData.POITransactionID))
                .acquirerTransactionId(toReversalAcquirerTransactionId(reversalResponse._vf_ReversalAcquirerData))
                .originalAcquirerTransactionId(toOriginalAcquirerTransactionId(reversalResponse._vf_ReversalAcquirerData))
                .serviceId(header.ServiceID)
                .terminalId(header.POIID)
                .ecrId(header.SaleID)
                .receipts(toReceipts(reversalResponse.PaymentReceipt))
                .build();
    }

    /**
     * A null or empty array yields Collections.emptyList(), while a non-empty one yields a new
     * ArrayList. Null entries are skipped; every other entry becomes a receipt even when its
     * qualifier or format cannot be mapped. For example, [customer Text receipt, null] gives a
     * one-element list with documentType CustomerReceipt and format Text.
     */
    private static List<Receipt> toReceipts(final PaymentReceipt[] paymentReceipts) {
        if (paymentReceipts == null || paymentReceipts.length == 0) {
            return Collections.emptyList();
        }

        List<Receipt> receipts = new ArrayList<>();
        for (PaymentReceipt paymentReceipt : paymentReceipts) {
            // Stays null only for a null array entry, which the check before adding then drops.
            Receipt receipt = null;
            if (paymentReceipt != null) {
                final Receipt.Builder builder = new Receipt.Builder();

                DocumentType documentType = null;
                // A missing or unknown qualifier is logged, but the receipt is still kept, with a
                // null document type.
                if (paymentReceipt.DocumentQualifier == null) {
                    logger.error("PaymentReceipt missing mandatory DocumentQualifier");
                } else {
                    switch (paymentReceipt.DocumentQualifier) {
                        case CashierReceipt:
                            documentType = DocumentType.CashierReceipt;
                            break;
                        case CustomerReceipt:
                            documentType = DocumentType.CustomerReceipt;
                            break;
                        default:
                            logger.error("Illegal DocumentQualifier for PaymentReceipt:{}", paymentReceipt.DocumentQualifier);
                            break;
                    }
                }
                builder.documentType(documentType);
                // Missing signature and print flags count as false. OnlineFlag is different:
                // orDefaultTrue treats its absence as true.
                builder.signatureRequired(paymentReceipt.RequiredSignatureFlag == null ? false : paymentReceipt.RequiredSignatureFlag);
                builder.integratedPrint(paymentReceipt.IntegratedPrintFlag == null ? false : paymentReceipt.IntegratedPrintFlag);

                // OutputContent and its OutputFormat are read without checks, so each non-null
                // receipt must carry both.
                final OutputContent outputContent = paymentReceipt.OutputContent;

                final ReceiptContent.Builder receiptBuilder = new ReceiptContent.Builder();
                ReceiptFormatType outputFormatType = null;
                // Only Text has an API format. Any other format leaves the format null, but the
                // text is still converted and kept.
                switch (outputContent.OutputFormat) {
                    case Text:
                        outputFormatType = ReceiptFormatType.Text;
                        break;
                    default:
                        logger.error("Unsupported OutputFormat for PaymentReceipt:{}", outputContent.OutputFormat);
                        break;
                }
                receiptBuilder.format(outputFormatType);
                // MessageContext turns the protocol output text into the receipt's text content.
                receiptBuilder.text(MessageContext.toTextContent(outputContent.OutputText));
                builder.content(receiptBuilder.build());
                receipt = builder.build();
            }
            if (receipt != null) {
                receipts.add(receipt);
            }
        }

        return receipts;
    }

    /**
     * Treats an absent flag as true. For example, a PaymentResult without OnlineFlag reports the
     * transaction as online.
     */
    private static boolean orDefaultTrue(final Boolean bool) {
        return bool == null ? true : bool;
    }

    /**
     * Null input gives null. Each handled protocol value maps to the API constant of the same
     * name, and every other value ends in null after logging.
     */
    private static AuthenticationMethodType toAuthenticationMethod(final AuthenticationMethod authenticationMethod) {
        if (authenticationMethod == null) {
            return null;
        }

        // The three secure-channel values only log; their break leaves the switch and reaches the
        // final return null.
        switch (authenticationMethod) {
            case SecuredChannel:
            case SecureNoCertificate:
            case SecureCertificate:
                logger.error("Unhandled authentication method: {}", authenticationMethod);
                break;
            case SignatureCapture: return AuthenticationMethodType.SignatureCapture;
            case MerchantAuthentication: return AuthenticationMethodType.MerchantAuthentication;
            case PaperSignature: return AuthenticationMethodType.PaperSignature;
            case OfflinePIN: return AuthenticationMethodType.OfflinePIN;
            case OnLinePIN: return AuthenticationMethodType.OnLinePIN;
            case ManualVerification: return AuthenticationMethodType.ManualVerification;
            case UnknownMethod: return AuthenticationMethodType.UnknownMethod;
            case Bypass: return AuthenticationMethodType.Bypass;
            // Reached by protocol constants not listed above. The value is logged and the method
            // falls through to return null.
            default:
                logger.error("Unknown authentication method received: {}", authenticationMethod);
        }

        return null;
    }

    /**
     * Normal maps to Purchase and Refund maps to Refund. Any other type is logged and gives null.
     * A null argument throws NullPointerException at the switch, so callers pass only non-null
     * types.
     */
    private static TransactionType toTransactionType(final PaymentType paymentType) {
        switch (paymentType) {
            case Normal:
                return TransactionType.Purchase;
            case Refund:
                return TransactionType.Refund;
            default:
                logger.error("Unhandled PaymentType:{}", paymentType);
                return null;
        }
    }

    /**
     * The four id helpers follow one pattern: a null container gives a null id, otherwise the raw
     * id is handed to ErrorConditionMapper.toTransactionId.
     */
    private static TransactionId toEcrTransactionId(final SaleData sd) {
        return sd == null ? null : ErrorConditionMapper.toTransactionId(sd.SaleTransactionID);
    }

    private static TransactionId toAcquirerTransactionId(final PaymentAcquirerData payAcqData) {
        return payAcqData == null ? null : ErrorConditionMapper.toTransactionId(payAcqData.AcquirerTransactionID);
    }

    /**
     * Reads the id of the reversal itself from the reversal acquirer data.
     */
    private static TransactionId toReversalAcquirerTransactionId(final _vf_ReversalAcquirerData revAcqData) {
        return revAcqData == null ? null : ErrorConditionMapper.toTransactionId(revAcqData.AcquirerTransactionID);
    }

    /**
     * Reads the id of the transaction being reversed, from the same object used for the reversal's
     * own id.
     */
    private static TransactionId toOriginalAcquirerTransactionId(final _vf_ReversalAcquirerData revAcqData) {
        return revAcqData == null ? null : ErrorConditionMapper.toTransactionId(revAcqData.OriginalAcquirerTransactionID);
    }

    /**
     * Mirrors toReceipts: a null or empty array gives an empty list, and null entries are dropped.
     * Unmapped type or status values are logged and left null, but the token is still kept.
     */
    private static List<Token> toTokens(final _vf_Token[] tokenArray) {
        if (tokenArray == null || tokenArray.length == 0) {
            return Collections.emptyList();
        }

        List<Token> results = new ArrayList<>();
        for (_vf_Token token : tokenArray) {
            Token t = null;
            if (token != null) {
                final Token.Builder builder = new Token.Builder();
                TokenType type = null;
                // The requested type is optional, and an absent one leaves the type null without
                // logging.
                if (token.TokenRequestedType != null) {
                    switch (token.TokenRequestedType) {
                        case Transaction:
                            type = TokenType.Transaction;
                            break;
                        case Customer:
                            type = TokenType.Customer;
                            break;
                        default:
                            logger.error("Unknown TokenRequestedType received: {}", token.TokenRequestedType);
                            break;
                    }
                }
                // Value, expiry and scheme id are copied as received, with no checks.
                builder.type(type)
                        .value(token.TokenValue)
                        .expiry(token.ExpiryDateTime)
                        .schemeId(token.TokenSchemeID);

                // Enrolment status is optional, and only the five listed values map to API
                // constants of the same name.
                EnrolmentStatusType status = null;
                if (token.EnrolmentStatus != null) {
                    switch (token.EnrolmentStatus) {
                        case EnrolmentOccurred:
                            status = EnrolmentStatusType.EnrolmentOccurred;
                            break;
                        case AlreadyEnrolled:
                            status = EnrolmentStatusType.AlreadyEnrolled;
                            break;
                        case RejectedByCardholder:
                            status = EnrolmentStatusType.RejectedByCardholder;
                            break;
                        case RejectedByProvider:
                            status = EnrolmentStatusType.RejectedByProvider;
                            break;
                        case FailedByProvider:
                            status = EnrolmentStatusType.FailedByProvider;
                            break;
                        default:
                            logger.error("Unknown EnrolmentStatus received: {}", token.EnrolmentStatus);
                            break;
                    }
                }
                // The status is set last because it is worked out after the other builder fields.
                // t is non-null from here, so only null array entries are skipped.
                t = builder.enrolmentStatus(status).build();
            }
            if (t != null) {
                results.add(t);
            }
        }

        return results;
    }
}
