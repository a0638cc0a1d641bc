package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.common;


public enum Result {
    Failure, Partial, Success;
}
