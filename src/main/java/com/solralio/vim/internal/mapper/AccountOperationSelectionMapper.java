/*
 * Converts an account operation selection response from the terminal into the public success or
 * failure result. Both results take the ecr and terminal ids from the request header, not from the
 * response. The success path maps the account id and, when operation data is present, the selected
 * operation type and four optional detail blocks. Missing mandatory fields are logged and left
 * null instead of stopping the build. The failure path passes the error condition and the header
 * to ErrorConditionMapper and copies the additional response text.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.account.AccountId;
import com.solralio.vim.api.common.account.AccountOperationType;
import com.solralio.vim.api.common.account.PrintReceiptDetails;
import com.solralio.vim.api.results.AccountOperationSelectionFailureResult;
import com.solralio.vim.api.results.AccountOperationSelectionResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountOperation;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountOperationData;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountOperationSelectionResponse;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.PartialPaymentDetails;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.RefundDetails;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.ReversalDetails;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountOperationSelectionMapper {

    private static final Logger log = LoggerFactory.getLogger(AccountOperationSelectionMapper.class);

    public static AccountOperationSelectionResult buildResult(MessageHeader reqMessageHeader,
                                                              AccountOperationSelectionResponse response) {
        AccountOperationSelectionResult.Builder builder = new AccountOperationSelectionResult.Builder();
        builder.ecrId(reqMessageHeader.SaleID);
        builder.terminalId(reqMessageHeader.POIID);

        // A missing SaleAccountID gives a null account id; the error is logged and mapping
        // continues with the remaining fields.
        AccountId accountId;
        SaleAccountID saleAccountID = response.SaleAccountID;
        if (saleAccountID == null) {
            accountId = null;
            log.error("Mandatory field SaleAccountID is null");
        } else {
            accountId = new AccountId(saleAccountID.AccountID, saleAccountID.TimeStamp);
        }
        builder.accountId(accountId);

        AccountOperationData accountOperationData = response.AccountOperationData;
        // Without operation data, none of the operation type or detail setters run, so those
        // builder fields are left unset.
        if (accountOperationData == null) {
            log.error("AccountOperationData is null");
        } else {
            AccountOperation accountOperation = accountOperationData.AccountOperation;
            AccountOperationType accountOperationType;
            if (accountOperation == null) {
                accountOperationType = null;
                log.error("Mandatory field AccountOperation is null");
            } else {
                // Only the four listed protocol operations have a public counterpart here; any
                // other value maps to null and is logged as a warning.
                switch (accountOperation) {
                    case PartialPayment:
                        accountOperationType = AccountOperationType.PartialPayment;
                        break;
                    case CompletePayment:
                        accountOperationType = AccountOperationType.CompletePayment;
                        break;
                    case PrintReceipt:
                        accountOperationType = AccountOperationType.PrintReceipt;
                        break;
                    case PrintAccount:
                        accountOperationType = AccountOperationType.PrintAccount;
                        break;
                    default:
                        // Discarding unknown types
                        accountOperationType = null;
                        log.warn("Discarding unknown AccountOperation: {}", accountOperation);
                        break;
                }
            }
            // Passed to the builder even when null, so a missing or unknown operation is set
            // explicitly as null.
            builder.selectedAccountOperation(accountOperationType);

            PartialPaymentDetails partialPaymentDetails = accountOperationData.PartialPaymentDetails;
            // Each detail block is converted only when present; an absent block gives null in the
            // result.
            builder.partialPaymentDetails(partialPaymentDetails == null ? null :
                    new com.solralio.vim.api.common.account.PartialPaymentDetails.Builder()
                    .requestedAmount(partialPaymentDetails.RequestedAmount)
                    .build());

            ReversalDetails reversalDetails = accountOperationData.ReversalDetails;
            // When ReversalDetails is present, its OriginalPOITransaction must also be set,
            // because it is read without a check.
            builder.reversalDetails(reversalDetails == null ? null :
                    new com.solralio.vim.api.common.account.ReversalDetails.Builder()
                        .reversedAmount(reversalDetails.ReversedAmount)
                        .terminalTransactionId(ErrorConditionMapper.toTransactionId(
                                reversalDetails.OriginalPOITransaction.POITransactionID))
                        .build());

            RefundDetails refundDetails = accountOperationData.RefundDetails;
            builder.refundDetails(refundDetails == null ? null :
                    new com.solralio.vim.api.common.account.RefundDetails.Builder()
                    .requestedAmount(refundDetails.RequestedAmount)
                    .build());

            // The protocol PrintReceiptDetails is fully qualified because its simple name is taken
            // by the imported public type.
            com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.PrintReceiptDetails printReceiptDetails =
                    accountOperationData.PrintReceiptDetails;
            // As with reversal details, OriginalPOITransaction must be present whenever this block
            // is, since it is dereferenced directly.
            builder.printReceiptDetails(printReceiptDetails == null ? null :
                    new PrintReceiptDetails.Builder()
                        .ecrTransactionId(ErrorConditionMapper.toTransactionId(printReceiptDetails.SaleTransactionID))
                        .terminalTransactionId(
                                ErrorConditionMapper.toTransactionId(
                                        printReceiptDetails.OriginalPOITransaction.POITransactionID)).build());
        }
        return builder.build();
    }

    /**
     * Expects response.Response to be non-null, because its ErrorCondition and AdditionalResponse
     * are read directly.
     */
    public static AccountOperationSelectionFailureResult buildFailureResult(MessageHeader reqMessageHeader,
                                                                   AccountOperationSelectionResponse response) {
        return new AccountOperationSelectionFailureResult.Builder()
                .ecrId(reqMessageHeader.SaleID)
                .terminalId(reqMessageHeader.POIID)
                .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, reqMessageHeader))
                .additionalReason(response.Response.AdditionalResponse)
                .build();
    }
}
