/*
 * Converts an account selection response into the public success or failure result, taking the ecr
 * and terminal ids from the request header. A success carries only the account id built from
 * SaleAccountID and its timestamp. A failure carries the error that ErrorConditionMapper derives
 * from the response's error condition and the header, plus the additional response text.
 */
package com.solralio.vim.internal.mapper;

import com.solralio.vim.api.common.account.AccountId;
import com.solralio.vim.api.results.AccountSelectionFailureResult;
import com.solralio.vim.api.results.AccountSelectionResult;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.SaleAccountID;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.response.account.AccountSelectionResponse;
import com.solralio.vim.internal.util.ErrorConditionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSelectionMapper {

    private static final Logger log = LoggerFactory.getLogger(AccountSelectionMapper.class);

    public static AccountSelectionResult buildResult(MessageHeader reqMessageHeader,
                                                     AccountSelectionResponse response) {
        AccountSelectionResult.Builder builder = new AccountSelectionResult.Builder()
                .ecrId(reqMessageHeader.SaleID)
                .terminalId(reqMessageHeader.POIID);

        SaleAccountID saleAccountID = response.SaleAccountID;
        AccountId accountId;
        // A missing SaleAccountID is logged and gives a result with a null account id instead of
        // an exception.
        if (saleAccountID == null) {
            accountId = null;
            log.error("Mandatory field SaleAccountID is null");
        } else {
            accountId = new AccountId(saleAccountID.AccountID, saleAccountID.TimeStamp);
        }

        builder.accountId(accountId);
        return builder.build();
    }

    /**
     * Reads response.Response without a check, so it must be present on the failure path, together
     * with its ErrorCondition.
     */
    public static AccountSelectionFailureResult buildFailureResult(MessageHeader reqMessageHeader,
                                                                   AccountSelectionResponse response) {
        return new AccountSelectionFailureResult.Builder()
                .ecrId(reqMessageHeader.SaleID)
                .terminalId(reqMessageHeader.POIID)
                .error(ErrorConditionMapper.toFailureErrorType(response.Response.ErrorCondition, reqMessageHeader))
                .additionalReason(response.Response.AdditionalResponse)
                .build();
    }
}
