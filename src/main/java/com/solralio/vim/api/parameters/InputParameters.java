package com.solralio.vim.api.parameters;

import com.solralio.vim.api.device_requests.input.InputRequestType;

public class InputParameters {

    public String getEcrId() {
        return null;
    }

    public InputRequestType getInputType() {
        return null;
    }

    public Integer getTimeoutInSeconds() {
        return null;
    }
}
