package com.solralio.vim.api.parameters;

import com.solralio.vim.api.common.InputType;

public class InputParameters {

    public String getEcrId() {
        return null;
    }

    public InputType getInputType() {
        return null;
    }

    public Integer getTimeoutInSeconds() {
        return null;
    }
}
