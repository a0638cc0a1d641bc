package com.solralio.vim.api.events;


public enum CardEventType {
    CardInserted, CardRemoved;
}
