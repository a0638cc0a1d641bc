package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.LogoutFailureResult;
import com.solralio.vim.api.results.LogoutResult;

public interface LogoutResultListener extends ResultListener, TimeoutListener {
    void onFailure(LogoutFailureResult logoutFailureResult);
    void onSuccess(LogoutResult logoutResult);
}
