package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials;


public enum CredentialsType {
    PlaintextUserPass;
}
