package com.solralio.vim.api.configuration;


public class VimConfigException {

    public Void getMessage() {
        return null;
    }
}
