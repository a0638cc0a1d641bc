package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;


public enum CharacterWidth {
    DoubleWidth;
}
