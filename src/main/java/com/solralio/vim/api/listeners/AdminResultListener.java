package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.AdminFailureResult;
import com.solralio.vim.api.results.AdminResult;

public interface AdminResultListener extends ResultListener, TimeoutListener, DisplayRequestListener, InputRequestListener, PrintRequestListener {
    void onFailure(AdminFailureResult a0);
    void onSuccess(AdminResult a0);
}
