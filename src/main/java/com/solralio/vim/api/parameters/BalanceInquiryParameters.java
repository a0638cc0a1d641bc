package com.solralio.vim.api.parameters;


public class BalanceInquiryParameters {

    public String getEcrId() {
        return null;
    }
}
