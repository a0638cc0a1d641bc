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
    void abort(AbortParameters a0);
    void getCardInfo(CardInfoParameters a0, CardInfoResultListener a1);
    void login(LoginParameters a0, LoginResultListener a1);
    void logout(LogoutParameters a0, LogoutResultListener a1);
    void resetContext(ResetContextParameters a0, ResetContextResultListener a1);
    void startAccountOperationSelection(AccountOperationSelectionParameters a0, AccountOperationSelectionResultListener a1);
    void startAccountSelection(AccountSelectionParameters a0, AccountSelectionResultListener a1);
    void startAdmin(AdminParameters a0, AdminResultListener a1);
    void startBalanceInquiry(BalanceInquiryParameters a0, BalanceInquiryResultListener a1);
    void startInput(InputParameters a0, InputResultListener a1);
    void startReconciliation(ReconciliationParameters a0, ReconciliationResultListener a1);
    void startTerminalPrint(PrintParameters a0, PrintResultListener a1);
    void startTransaction(TransactionParameters a0, TransactionResultListener a1);
    void transactionStatus(TransactionStatusParameters a0, TransactionStatusResultListener a1);
}
