package com.solralio.vim.internal.protocol.epas.json.transport_objects.request.input;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.Device;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.InfoQualify;

public class InputData implements java.io.Serializable {
    public String DefaultInputString;
    public Device Device;
    public InfoQualify InfoQualify;
    public InputCommand InputCommand;
    public Integer MaxInputTime;
    public Integer MaxLength;
    public Integer MinLength;
}
