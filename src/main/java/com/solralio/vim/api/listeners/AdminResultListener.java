package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.AdminFailureResult;
import com.solralio.vim.api.results.AdminResult;

public interface AdminResultListener extends ResultListener, TimeoutListener, DisplayRequestListener, InputRequestListener, PrintRequestListener {
    void onFailure(AdminFailureResult adminFailureResult);
    void onSuccess(AdminResult adminResult);
}
