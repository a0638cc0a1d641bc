package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.CardInfoFailureResult;
import com.solralio.vim.api.results.CardInfoResult;

public interface CardInfoResultListener extends ResultListener, TimeoutListener {
    void onFailure(CardInfoFailureResult cardInfoFailureResult);
    void onSuccess(CardInfoResult cardInfoResult);
}
