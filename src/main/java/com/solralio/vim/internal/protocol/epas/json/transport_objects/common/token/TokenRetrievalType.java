package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.token;


public enum TokenRetrievalType {
    CreateIfNotExisting, RetrieveOnly;
}
