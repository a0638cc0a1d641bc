package com.solralio.vim.api.terminal_information;


public class TerminalSubDevice {
    private String id;
    private TerminalSubDeviceType type;

    public String getId() {
        return id;
    }

    public TerminalSubDeviceType getType() {
        return type;
    }

    public TerminalSubDevice(TerminalSubDeviceType type, String id) {
        this.type = type;
        this.id = id;
    }
}
