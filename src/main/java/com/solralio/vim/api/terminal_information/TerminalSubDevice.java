package com.solralio.vim.api.terminal_information;


public class TerminalSubDevice {
}
