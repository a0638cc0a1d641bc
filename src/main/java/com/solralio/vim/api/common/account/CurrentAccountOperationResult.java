package com.solralio.vim.api.common.account;


public class CurrentAccountOperationResult {
}
