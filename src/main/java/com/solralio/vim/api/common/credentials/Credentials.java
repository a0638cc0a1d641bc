package com.solralio.vim.api.common.credentials;


public interface Credentials {
}
