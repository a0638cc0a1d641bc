package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class _vf_POIProxySoftware implements java.io.Serializable {
    public Void ApplicationName;
    public Void SoftwareVersion;
    public Void UpdateFlag;
}
