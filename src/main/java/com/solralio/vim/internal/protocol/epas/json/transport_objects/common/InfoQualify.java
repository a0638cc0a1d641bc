package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public enum InfoQualify {
    Display, Document, Input;
}
