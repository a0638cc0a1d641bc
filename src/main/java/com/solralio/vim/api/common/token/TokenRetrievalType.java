package com.solralio.vim.api.common.token;


public enum TokenRetrievalType {
    CreateIfNotExisting, RetrieveOnly;
}
