package com.solralio.vim.api.events;


public enum ConnectionChangedEventType {
    ConnectFailed, Closed, Reestablished;
}
