package com.solralio.vim.api.common.token;


public enum EnrolmentType {
    Allowed, Forbidden;
}
