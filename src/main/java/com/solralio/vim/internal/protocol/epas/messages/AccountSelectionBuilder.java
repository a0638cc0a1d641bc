/*
 * Converts AccountSelectionParameters into a SaleToPOIRequest that lists accounts for the
 * terminal. The method builds the header from the terminal serial number, the ECR id and a fresh
 * service request id with the AccountSelection category. It then converts each API account item
 * into a transport AccountItem in list order. Status mapping and SaleAccountID handling follow the
 * same rules as the single item in AccountOperationSelectionBuilder: a missing or unmapped value
 * is logged and left null rather than stopping the build.
 */
package com.solralio.vim.internal.protocol.epas.messages;

import com.solralio.vim.api.common.account.AccountItem;
import com.solralio.vim.api.common.account.AccountStatusType;
import com.solralio.vim.api.parameters.AccountSelectionParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.MessageContext;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.account.AccountStatus;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.SaleToPOIRequest;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.account.AccountSelectionRequest;
import com.solralio.vim.internal.ids.CounterType;
import com.solralio.vim.internal.ids.MessageIdGenerator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to generate AccountSelection request.
 */
public class AccountSelectionBuilder {
    /**
     * Reports missing or unmapped status values and missing account ids at error level; nothing is
     * thrown for them.
     */
    private static final Logger log = LoggerFactory.getLogger(AccountSelectionBuilder.class);

    /**
     * Only its serial number is read, for the header of each request.
     */
    private final TerminalInformation terminalInformation;

    /**
     * Constructor to create a builder.
     *
     * @param terminalInformation terminal information
     */
    public AccountSelectionBuilder(final TerminalInformation terminalInformation) {
        this.terminalInformation = terminalInformation;
    }

    /**
     * Method to create account selection request.
     *
     * @param parameters account selection parameters
     * @return SaleToPOIRequest message
     */
    public final SaleToPOIRequest createAccountSelectionRequest(
            final AccountSelectionParameters parameters) {
        final SaleToPOIRequest request = new SaleToPOIRequest();
        // This takes the same SERVICE_REQUEST counter as the other builders, so ids do not repeat across
        // message kinds.
        final String messageId =
                MessageIdGenerator.nextId(CounterType.SERVICE_REQUEST);
        // The header category AccountSelection identifies the request body that follows.
        request.MessageHeader = MessageContext.createServiceRequestHeader(
                terminalInformation.getSerialNumber(), parameters.getEcrId(), messageId,
                MessageCategory.AccountSelection);
        final AccountSelectionRequest msg = new AccountSelectionRequest();
        final List<AccountItem> accountItemsApi = parameters.getAccountItems();

        final com.solralio.vim.internal.protocol.epas.json.transport_objects.
                request.account.AccountItem[] accountItemArray;
        // An empty list gives a null array rather than a zero-length one, so the message carries
        // no AccountItem entries.
        if (accountItemsApi.isEmpty()) {
            accountItemArray = null;
        } else {
            //iterate over the array and get each account items
            accountItemArray =
                    new com.solralio.vim.internal.protocol.epas.json.transport_objects.
                            request.account.AccountItem[accountItemsApi.size()];
            // Items are stored in list order, so the array length and positions match the API
            // list, e.g. three API items fill indexes 0 to 2.
            int arrayCounter = 0;
            for (final AccountItem accountItemApi : accountItemsApi) {
                final com.solralio.vim.internal.protocol.epas.json.transport_objects.
                        request.account.AccountItem item =
                        new com.solralio.vim.internal.protocol.epas.json.transport_objects.
                                request.account.AccountItem();

                final AccountStatus accountStatus;
                final AccountStatusType accountStatusApi = accountItemApi.getStatus();

                // A missing status is logged, but the item is still sent with a null
                // AccountStatus.
                if (accountStatusApi == null) {
                    log.error("Mandatory field AccountStatus is null");
                    accountStatus = null;
                } else {
                    // Open, Locked and Closed map to same-named constants; any other constant is
                    // logged and sent as null.
                    switch (accountStatusApi) {
                        case Open:
                            accountStatus = AccountStatus.Open;
                            break;
                        case Locked:
                            accountStatus = AccountStatus.Locked;
                            break;
                        case Closed:
                            accountStatus = AccountStatus.Closed;
                            break;
                        default:
                            log.error("Discarding unknown AccountStatusType: {}",
                                    accountStatusApi);
                            accountStatus = null;
                            break;
                    }
                }
                item.AccountStatus = accountStatus;
                item.AccountLockedBy = accountItemApi.getAccountLockedBy();
                // The currency is sent as the string returned by name() on the API currency value.
                item.Currency = accountItemApi.getCurrency().name();
                item.OperatorID = accountItemApi.getOperatorId();
                item.RemainingAmount = accountItemApi.getRemainingAmount();
                item.TotalAmount = accountItemApi.getTotalAmount();
                final com.solralio.vim.api.common.account.AccountId accountIdApi =
                        accountItemApi.getAccountId();
                final com.solralio.vim.internal.protocol.epas.json.transport_objects.
                        common.account.SaleAccountID accountId;
                // Without an AccountId, SaleAccountID stays null and an error is logged; otherwise
                // the id and timestamp are copied as given.
                if (accountIdApi == null) {
                    log.error("Cannot create mandatory field SaleAccountID. "
                            + "AccountId missing!");
                    accountId = null;
                } else {
                    accountId = new com.solralio.vim.internal.protocol.epas.json.
                            transport_objects.common.account.SaleAccountID();
                    accountId.AccountID = accountIdApi.getId();
                    accountId.TimeStamp = accountIdApi.getTimestamp();
                }
                item.SaleAccountID = accountId;
                accountItemArray[arrayCounter++] = item;
            }
        }
        msg.AccountItem = accountItemArray;
        request.AccountSelectionRequest = msg;
        return request;
    }
}
