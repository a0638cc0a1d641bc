package com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Alignment;

public class OutputText implements java.io.Serializable {
    public Alignment Alignment;
    public CharacterHeight CharacterHeight;
    public CharacterStyle CharacterStyle;
    public CharacterWidth CharacterWidth;
    public Boolean EndOfLineFlag;
    public String Text;
}
