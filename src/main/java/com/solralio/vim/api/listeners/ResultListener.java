package com.solralio.vim.api.listeners;


public interface ResultListener {
}
