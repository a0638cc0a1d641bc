package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.login;


public class _vf_VIM implements java.io.Serializable {
    public VimConfig VimConfig;
    public String VimType;
    public String VimVersion;
}
