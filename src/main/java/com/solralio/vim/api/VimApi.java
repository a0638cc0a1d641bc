package com.solralio.vim.api;

import com.solralio.vim.api.listeners.AdminResultListener;
import com.solralio.vim.api.listeners.LoginResultListener;
import com.solralio.vim.api.listeners.LogoutResultListener;
import com.solralio.vim.api.listeners.ReconciliationResultListener;
import com.solralio.vim.api.listeners.TransactionResultListener;
import com.solralio.vim.api.listeners.TransactionStatusResultListener;
import com.solralio.vim.api.parameters.AbortParameters;
import com.solralio.vim.api.parameters.AdminParameters;
import com.solralio.vim.api.parameters.LoginParameters;
import com.solralio.vim.api.parameters.LogoutParameters;
import com.solralio.vim.api.parameters.ReconciliationParameters;
import com.solralio.vim.api.parameters.TransactionParameters;
import com.solralio.vim.api.parameters.TransactionStatusParameters;

public interface VimApi {
    void abort(AbortParameters a0);
    void login(LoginParameters a0, LoginResultListener a1);
    void logout(LogoutParameters a0, LogoutResultListener a1);
    void startAdmin(AdminParameters a0, AdminResultListener a1);
    void startReconciliation(ReconciliationParameters a0, ReconciliationResultListener a1);
    void startTransaction(TransactionParameters a0, TransactionResultListener a1);
    void transactionStatus(TransactionStatusParameters a0, TransactionStatusResultListener a1);
}
