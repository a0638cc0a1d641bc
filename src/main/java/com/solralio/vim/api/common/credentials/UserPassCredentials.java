package com.solralio.vim.api.common.credentials;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.credentials.PlaintextUserPass;

public class UserPassCredentials {

    public PlaintextUserPass getPassword() {
        return null;
    }

    public PlaintextUserPass getUserId() {
        return null;
    }
}
