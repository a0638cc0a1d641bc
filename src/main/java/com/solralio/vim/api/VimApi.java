package com.solralio.vim.api;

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

public interface VimApi {
    void abort(AbortParameters abortParameters);
    void getCardInfo(CardInfoParameters cardInfoParameters, CardInfoResultListener cardInfoResultListener);
    void login(LoginParameters loginParameters, LoginResultListener loginResultListener);
    void logout(LogoutParameters logoutParameters, LogoutResultListener logoutResultListener);
    void resetContext(ResetContextParameters resetContextParameters, ResetContextResultListener resetContextResultListener);
    void startAccountOperationSelection(AccountOperationSelectionParameters accountOperationSelectionParameters, AccountOperationSelectionResultListener accountOperationSelectionResultListener);
    void startAccountSelection(AccountSelectionParameters accountSelectionParameters, AccountSelectionResultListener accountSelectionResultListener);
    void startAdmin(AdminParameters adminParameters, AdminResultListener adminResultListener);
    void startBalanceInquiry(BalanceInquiryParameters balanceInquiryParameters, BalanceInquiryResultListener balanceInquiryResultListener);
    void startInput(InputParameters inputParameters, InputResultListener inputResultListener);
    void startReconciliation(ReconciliationParameters reconciliationParameters, ReconciliationResultListener reconciliationResultListener);
    void startTerminalPrint(PrintParameters printParameters, PrintResultListener printResultListener);
    void startTransaction(TransactionParameters transactionParameters, TransactionResultListener transactionResultListener);
    void transactionStatus(TransactionStatusParameters transactionStatusParameters, TransactionStatusResultListener transactionStatusResultListener);
}
