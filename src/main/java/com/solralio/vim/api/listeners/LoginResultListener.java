package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.LoginFailureResult;
import com.solralio.vim.api.results.LoginResult;

public interface LoginResultListener extends ResultListener, TimeoutListener {
    void onFailure(LoginFailureResult loginFailureResult);
    void onSuccess(LoginResult loginResult);
}
