package com.solralio.vim.api.events;


public enum CommunicationErrorType {
    SendMessageToTerminalFailed, MessageRejectedByTerminal;
}
