package com.solralio.vim.api.listeners;

import com.solralio.vim.api.common.TimeoutReason;

public interface TimeoutListener {
    void onTimeout(TimeoutReason timeoutReason);
}
