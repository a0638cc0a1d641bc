package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;

import org.slf4j.Logger;

public class VimConfig implements java.io.Serializable {
    public com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login.Logger Logger;
}
