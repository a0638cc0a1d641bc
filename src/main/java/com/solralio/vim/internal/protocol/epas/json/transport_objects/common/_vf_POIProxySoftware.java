package com.solralio.vim.internal.protocol.epas.json.transport_objects.common;


public class _vf_POIProxySoftware implements java.io.Serializable {
    public String ApplicationName;
    public String SoftwareVersion;
    public Boolean UpdateFlag;
}
