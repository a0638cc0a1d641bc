package com.solralio.vim.api.parameters;


public class ResetContextParameters {

    public String getEcrId() {
        return null;
    }
}
