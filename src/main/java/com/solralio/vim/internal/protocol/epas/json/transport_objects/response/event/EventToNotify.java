package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;


public enum EventToNotify {
    CardInserted;
}
