package com.solralio.vim.internal.protocol;


public interface ProtocolMessage {
}
