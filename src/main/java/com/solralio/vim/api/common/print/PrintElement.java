package com.solralio.vim.api.common.print;


public interface PrintElement {
}
