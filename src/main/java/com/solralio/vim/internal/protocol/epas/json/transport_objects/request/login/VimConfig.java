package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;

import com.solralio.vim.api.configuration.VimLogLevel;

public class VimConfig implements java.io.Serializable {
    public Void Logger;

    public VimLogLevel getLogLevel() {
        return null;
    }

    public String getLogLocation() {
        return null;
    }
}
