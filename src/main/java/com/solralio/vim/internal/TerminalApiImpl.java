/*
 * Implements the VimApi operations for one terminal by logging each request at info level and
 * handing it, together with its result listener, to a single VimApiClient. Every operation reads
 * the terminal's serial number from the TerminalInformation given at construction and the ECR id
 * from the parameters, so both of those and each parameters object must be non-null. No method
 * here calls a listener; each listener is passed to the client unchanged, and results reach
 * callers only through the client.
 */
package com.solralio.vim.internal;

import com.solralio.vim.api.VimApi;
import com.solralio.vim.api.listeners.AccountOperationSelectionResultListener;
import com.solralio.vim.api.listeners.AccountSelectionResultListener;
import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.BalanceInquiryResultListener;
import com.solralio.vim.api.listeners.CardInfoResultListener;
import com.solralio.vim.api.listeners.InputResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.PrintResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.ResetContextResultListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AccountOperationSelectionParameters;
import com.solralio.vim.api.parameters.AccountSelectionParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.BalanceInquiryParameters;
import com.solralio.vim.api.parameters.CardInfoParameters;
import com.solralio.vim.api.parameters.InputParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.parameters.PrintParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.ResetContextParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;
import com.solralio.vim.api.terminal_information.TerminalInformation;
import com.solralio.vim.internal.protocol.VimApiClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of VimApi interface
 */
public class TerminalApiImpl implements VimApi {

    private static final Logger logger = LoggerFactory.getLogger(TerminalApiImpl.class);

    /**
     * Receives every request made on this instance, so all operations for this terminal share one
     * client and its connection.
     */
    private final VimApiClient protocolHandler;

    /**
     * Used only for the serial number that prefixes each log line as TerminalId.
     */
    private final TerminalInformation terminalInformation;

    /**
     * Stores both references without checks; a null terminalInformation shows up as a
     * NullPointerException on the first operation, before anything reaches the client.
     */
    public TerminalApiImpl(final VimApiClient protocolHandler, final TerminalInformation terminalInformation) {
        this.protocolHandler = protocolHandler;
        this.terminalInformation = terminalInformation;
    }

    @Override
    public void login(final LoginParameters loginParameters, final LoginResultListener loginResultListener) {
        // The log lines share one pattern: TerminalId, then EcrId, then the parameters object's
        // own string form. The parameters classes therefore decide how much detail is logged.
        logger.info("TerminalId:{} EcrId:{} Start login: {}",
                this.terminalInformation.getSerialNumber(),
                loginParameters.getEcrId(),
                loginParameters);

        // The outcome arrives on loginResultListener through the client. This method returns as
        // soon as the client call returns.
        this.protocolHandler.login(loginParameters, loginResultListener);
    }

    @Override
    public void logout(final LogoutParameters logoutParameters, final LogoutResultListener logoutResultListener) {
        logger.info("TerminalId:{} EcrId:{} Start logout: {}",
                this.terminalInformation.getSerialNumber(),
                logoutParameters.getEcrId(),
                logoutParameters);

        // Same log-then-delegate pattern as login, ending in the client's logout with the listener
        // unchanged.
        this.protocolHandler.logout(logoutParameters, logoutResultListener);
    }

    @Override
    public void startTransaction(final TransactionParameters transactionParameters,
                                 final TransactionResultListener transactionResultListener) {

        // String.format fixes the common part first; the {} placeholders appended in each case
        // below are then filled by SLF4J. For example, serial T1, ECR id E1 and amount 500 give a
        // line starting "TerminalId:T1 EcrId:E1 Start", with "Amount=500" further on.
        String loggedText = String.format("TerminalId:%s EcrId:%s Start %s transaction: EcrTransactionId=%s ServiceId=%s Amount=%s Currency=%s",
                this.terminalInformation.getSerialNumber(),
                transactionParameters.getEcrId(),
                transactionParameters.getTransactionType(),
                transactionParameters.getEcrTransactionId(),
                transactionParameters.getServiceId(),
                transactionParameters.getAmount(),
                transactionParameters.getCurrency());

        // getTransactionType must be non-null, because switching on a null enum throws
        // NullPointerException before the request is sent. Only Purchase, Refund and Reversal
        // write the start line. A purchase adds cashback, the offline flag and gateway data; a
        // refund adds the original terminal transaction id and gateway data; a reversal adds only
        // the original terminal transaction id.
        switch (transactionParameters.getTransactionType()) {
            case Purchase:
                logger.info(loggedText + " CashbackAmount={}  ForceOffline={} EcrToGatewayData={}",
                        transactionParameters.getCashbackAmount(),
                        transactionParameters.isForceOffline(),
                        transactionParameters.getEcrToGatewayData());
                break;
            case Refund:
                logger.info(loggedText + " TerminalTransactionId={} EcrToGatewayData={}",
                        transactionParameters.getTerminalTransactionId(),
                        transactionParameters.getEcrToGatewayData());
                break;
            case Reversal:
                logger.info(loggedText + " TerminalTransactionId={}",
                        transactionParameters.getTerminalTransactionId());
                break;
            // Other transaction types write no start line but are still forwarded below.
            default:
                break;
        }

        // Reached for every transaction type, after the log call.
        this.protocolHandler.startTransaction(transactionParameters, transactionResultListener);
    }

    @Override
    public void startAdmin(final AdminParameters adminParameters,
                          final AdminResultListener adminResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start admin: {}",
                this.terminalInformation.getSerialNumber(),
                adminParameters.getEcrId(),
                adminParameters);

        // startAdmin maps onto the client's admin call, with the same parameters and listener.
        protocolHandler.admin(adminParameters, adminResultListener);
    }

    @Override
    public void startReconciliation(final ReconciliationParameters reconciliationParameters,
                                   final ReconciliationResultListener reconciliationResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start reconciliation: {}",
                this.terminalInformation.getSerialNumber(),
                reconciliationParameters.getEcrId(),
                reconciliationParameters);

        // Reconciliation is carried by the client's reconcile method; the listener receives the
        // result.
        this.protocolHandler.reconcile(reconciliationParameters, reconciliationResultListener);
    }

    @Override
    public void abort(final AbortParameters abortParameters) {

        // Abort takes no listener, so this call gives no report of its outcome; the client
        // receives only the parameters.
        logger.info("TerminalId:{} EcrId:{} Start abort: {}",
                this.terminalInformation.getSerialNumber(),
                abortParameters.getEcrId(),
                abortParameters);

        // Delegated without waiting. Whether an operation in progress actually stops is decided by
        // the client and reported through that operation's own listener, if at all.
        this.protocolHandler.abort(abortParameters);
    }

    @Override
    public void transactionStatus(final TransactionStatusParameters transactionStatusParameters,
                                  final TransactionStatusResultListener transactionStatusResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start transaction status: {}",
                this.terminalInformation.getSerialNumber(),
                transactionStatusParameters.getEcrId(),
                transactionStatusParameters);

        // The status query is sent through queryTransactionStatus; the answer arrives on the
        // status listener.
        this.protocolHandler.queryTransactionStatus(transactionStatusParameters, transactionStatusResultListener);
    }

    @Override
    public void startInput(final InputParameters inputParameters,
                                      final InputResultListener inputResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start input: {}",
                this.terminalInformation.getSerialNumber(),
                inputParameters.getEcrId(),
                inputParameters);

        // startInput maps to the client's requestInput.
        this.protocolHandler.requestInput(inputParameters, inputResultListener);
    }

    @Override
    public void startTerminalPrint(final PrintParameters printParameters,
                          final PrintResultListener printResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start terminal print: {}",
                this.terminalInformation.getSerialNumber(),
                printParameters.getEcrId(),
                printParameters);

        // Terminal printing maps to the client's print method, with the print listener unchanged.
        this.protocolHandler.print(printParameters, printResultListener);
    }

    @Override
    public void getCardInfo(final CardInfoParameters cardInfoParameters,
                         final CardInfoResultListener cardInfoResultListener) {

        logger.info("TerminalId:{} EcrId:{} Get card info: {}",
                this.terminalInformation.getSerialNumber(),
                cardInfoParameters.getEcrId(),
                cardInfoParameters);

        // The card info request goes through requestCardInfo; this log line says "Get card info"
        // rather than "Start".
        this.protocolHandler.requestCardInfo(cardInfoParameters, cardInfoResultListener);
    }

    @Override
    public void resetContext(final ResetContextParameters resetContextParameters, final ResetContextResultListener resetContextResultListener) {

        // The log wording is "Reset context" rather than "Start"; otherwise the same pattern as
        // the other operations.
        logger.info("TerminalId:{} EcrId:{} Reset context: {}",
                this.terminalInformation.getSerialNumber(),
                resetContextParameters.getEcrId(),
                resetContextParameters);

        this.protocolHandler.resetContext(resetContextParameters, resetContextResultListener);
    }

    @Override
    public void startBalanceInquiry(final BalanceInquiryParameters balanceInquiryParameters,
                          final BalanceInquiryResultListener balanceInquiryResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start balance inquiry: {}",
                this.terminalInformation.getSerialNumber(),
                balanceInquiryParameters.getEcrId(),
                balanceInquiryParameters);

        // Balance inquiry maps to the client's inquireBalance.
        this.protocolHandler.inquireBalance(balanceInquiryParameters, balanceInquiryResultListener);
    }

    @Override
    public void startAccountSelection(final AccountSelectionParameters accountSelectionParameters,
                          final AccountSelectionResultListener accountSelectionResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start account selection: {}",
                this.terminalInformation.getSerialNumber(),
                accountSelectionParameters.getEcrId(),
                accountSelectionParameters);

        // Account selection maps to selectAccount on the client.
        this.protocolHandler.selectAccount(accountSelectionParameters, accountSelectionResultListener);
    }

    @Override
    public void startAccountOperationSelection(final AccountOperationSelectionParameters accountOperationSelectionParameters,
                          final AccountOperationSelectionResultListener accountOperationSelectionResultListener) {

        logger.info("TerminalId:{} EcrId:{} Start account operation selection: {}",
                this.terminalInformation.getSerialNumber(),
                accountOperationSelectionParameters.getEcrId(),
                accountOperationSelectionParameters);

        // Account operation selection maps to selectAccountOperation on the client, the last of
        // the one-to-one delegations in this class.
        this.protocolHandler.selectAccountOperation(accountOperationSelectionParameters, accountOperationSelectionResultListener);
    }
}
