package com.solralio.vim.api.listeners;

import com.solralio.vim.api.results.BalanceInquiryFailureResult;
import com.solralio.vim.api.results.BalanceInquiryResult;

public interface BalanceInquiryResultListener extends ResultListener, TimeoutListener {
    void onFailure(BalanceInquiryFailureResult balanceInquiryFailureResult);
    void onSuccess(BalanceInquiryResult balanceInquiryResult);
}
